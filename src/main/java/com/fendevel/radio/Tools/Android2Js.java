/*
 * Exposes a single method to page JavaScript in a WebView, so a script can close the hosting
 * QTWebViewActivity.
 */
package com.fendevel.radio.Tools;

import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.fendevel.radio.activity.QTWebViewActivity;

public class Android2Js {
    private final QTWebViewActivity mActivity;
    private final WebView mWebView;

    public Android2Js(QTWebViewActivity activity, WebView view){
        mActivity = activity;
        mWebView = view;
    }

    @JavascriptInterface
    public void finish(){
        mActivity.finish();
    }
}
