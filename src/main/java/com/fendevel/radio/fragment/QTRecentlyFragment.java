package com.fendevel.radio.fragment;

import com.fendevel.radio.QTBaseFragment;

/**
 * 最近Fragment
 */
public class QTRecentlyFragment extends QTBaseFragment {
}
