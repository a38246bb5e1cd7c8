/*
 * Shows a web page in a WebView below a head bar whose visibility QmttUriParse.showAppHead decides
 * from the current URL. The URL comes from the INTENT_URL extra. showHead runs once for it before
 * loading, then again from onPageStarted for every page the WebView begins, links followed inside
 * it included. JavaScript is on, and pages can reach an Android2Js object built on this activity
 * and the WebView. The head's back button finishes the activity.
 */
package com.fendevel.radio.activity;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.fendevel.radio.QTBaseActivity;
import com.fendevel.radio.R;
import com.fendevel.radio.Tools.Android2Js;
import com.fendevel.radio.Tools.QmttUriParse;
import com.fendevel.radio.constant.QTConstant;
import com.fendevel.radio.widget.QTHeadView;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 网页界面: loads intent_url, shows the head only where QmttUriParse allows it, and lets the page
 * close the screen through the Android2Js script interface.
 */
@ContentView(R.layout.activity_web_view)
public class QTWebViewActivity extends QTBaseActivity {

    @ViewInject(R.id.web_view_head)
    private QTHeadView mHead;
    @ViewInject(R.id.web_view)
    private WebView mWebView;

    /**
     * One parser serves the first URL and every later page start.
     */
    private final QmttUriParse mUriParse = new QmttUriParse();

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        mWebView.getSettings().setJavaScriptEnabled(true);
        // Pages reach this object under the global name Android2Js.
        mWebView.addJavascriptInterface(new Android2Js(this, mWebView), "Android2Js");
        // Re-checks the head on each page start, so navigating inside the WebView can show or hide
        // it.
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                showHead(url);
            }
        });
        String url = getIntent().getStringExtra(QTConstant.INTENT_URL);
        // Sets the head for the first URL before loading, so it is right before any page callback
        // arrives.
        showHead(url);
        mWebView.loadUrl(url);
    }

    private void showHead(String url) {
        mHead.setVisibility(mUriParse.showAppHead(url) ? View.VISIBLE : View.GONE);
    }

    /**
     * head_back_iv is the back button inside mHead, injected by xUtils.
     */
    @Event(R.id.head_back_iv)
    private void onBackClick(View view) {
        finish();
    }
}
