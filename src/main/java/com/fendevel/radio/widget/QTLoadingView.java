/*
 * Vertical, centred pair of a ProgressBar and a TextView built in code. setLoading and
 * setNetworkUnreachable switch between a spinning state with loading text and a failure state with
 * the spinner hidden.
 */
package com.fendevel.radio.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fendevel.radio.R;

/**
 * 加载视图: a spinner while loading, and a tappable "network unreachable" text after a failure.
 */
public class QTLoadingView extends LinearLayout {

    private final ProgressBar mProgressBar;
    private final TextView mTextView;

    public QTLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        mProgressBar = new ProgressBar(context);
        mTextView = new TextView(context);
        // getColor(int) on Resources is the pre-theme form of the call.
        mTextView.setTextColor(getResources().getColor(R.color.black_2d3037));
        addView(mProgressBar);
        addView(mTextView);
    }

    public void setLoading() {
        mProgressBar.setVisibility(View.VISIBLE);
        // Makes the spinner visible again, so a retry after a failure shows it.
        mTextView.setText(R.string.str_loading);
    }

    /**
     * GONE, not INVISIBLE, so the text alone is centred.
     */
    public void setNetworkUnreachable() {
        mProgressBar.setVisibility(View.GONE);
        mTextView.setText(R.string.str_network_unreachable);
    }
}
