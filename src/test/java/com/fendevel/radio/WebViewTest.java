/*
 * Opens QTWebViewActivity with a link in INTENT_URL and checks that it loads that link and when
 * its head bar shows. It also checks the two ways the screen closes: the head's back arrow, and
 * finish() on the object the page reaches as its Android2Js JavaScript interface. The head's
 * visibility is decided from each link as a page starts. The first link without a query hides the
 * head; the same link with shownav=1, or a link on another host, shows it.
 */
package com.fendevel.radio;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.fendevel.radio.Tools.Android2Js;
import com.fendevel.radio.activity.QTWebViewActivity;
import com.fendevel.radio.constant.QTConstant;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The web page screen. */
@RunWith(RobolectricTestRunner.class)
public class WebViewTest {

    @Rule
    public final AppHost host = new AppHost();

    private QTWebViewActivity open(String url) throws Exception {
        // Each call starts a new activity with the link as INTENT_URL.
        return host.start(new Intent(host.app, QTWebViewActivity.class).putExtra(QTConstant.INTENT_URL, url));
    }

    @Test
    public void headFollowsTheUrlAndThePageCanCloseTheScreen() throws Exception {
        String own = "http://www.radio-app.example/activity";
        QTWebViewActivity page = open(own);
        WebView webView = (WebView) page.findViewById(R.id.web_view);
        assertEquals(own, shadowOf(webView).getLastLoadedUrl());
        assertEquals(View.GONE, page.findViewById(R.id.web_view_head).getVisibility());
        assertEquals(View.VISIBLE, open(own + "?shownav=1").findViewById(R.id.web_view_head).getVisibility());
        assertEquals(View.VISIBLE, open("http://www.radio.example/mobile/storyapp").findViewById(R.id.web_view_head).getVisibility());

        // A page opened later in the same screen decides again.
        shadowOf(webView).getWebViewClient().onPageStarted(webView, "http://www.radio.example/", null);
        assertEquals(View.VISIBLE, page.findViewById(R.id.web_view_head).getVisibility());
        // A link with no host and no query part, such as a mail link, hides it like any hostless link.
        shadowOf(webView).getWebViewClient().onPageStarted(webView, "mailto:radio@radio.example", null);
        assertEquals(View.GONE, page.findViewById(R.id.web_view_head).getVisibility());

        QTWebViewActivity other = open("http://www.radio.example/");
        host.tap(other.findViewById(R.id.head_back_iv));
        assertTrue(other.isFinishing());

        assertFalse(page.isFinishing());
        ((Android2Js) shadowOf(webView).getJavascriptInterface("Android2Js")).finish();
        assertTrue(page.isFinishing());
    }
}
