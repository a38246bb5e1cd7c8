package com.fendevel.radio.Tools;

import android.net.Uri;
import android.text.TextUtils;

public class QmttUriParse {

    /**
     *
     * 判断WebView内的链接是否显示应用的顶部栏
     * @param urlStr
     * @return
     */
    public boolean showAppHead(String urlStr) {
        // Null or empty urls keep the bar shown.
        boolean isShow = true;

        if (!TextUtils.isEmpty(urlStr)) {

            Uri uri = Uri.parse(urlStr);

            if (uri != null) {

                String host = uri.getHost();
                // A link with no query part, such as mailto: or about:blank, has no shownav.
                String queryStr = uri.isHierarchical() ? uri.getQueryParameter("shownav") : null;
                // 自有站点的链接不显示顶部栏,除非带有shownav=1
                if ((host == null || host.startsWith("192") || host.equalsIgnoreCase("www.radio-app.example"))
                        && (queryStr == null || !queryStr.equalsIgnoreCase("1"))) {
                    // The bar is hidden when the host is missing, starts with "192", or is the
                    // app's own site, unless shownav=1 (case-insensitive). A relative link such as
                    // "page.html" has no host, so it is hidden.
                    isShow = false;
                }
            }
        }

        return isShow;
    }

}
