/*
 * Stand-in for the share SDK, which no registry serves. There is no share client on this device:
 * share() logs what it was handed and answers the listener with onError for the platform, as the
 * SDK does when the platform's app is missing.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.util.Log;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

public class ShareAction {

    public static final String TAG = "UMShare";

    private final Activity mActivity;
    private SHARE_MEDIA mPlatform;
    private UMShareListener mListener;
    private String mText, mTitle, mTargetUrl;
    private UMImage mMedia;

    public ShareAction(Activity activity) {
        mActivity = activity;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        mPlatform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        mListener = listener;
        return this;
    }

    public ShareAction withText(String text) {
        mText = text;
        return this;
    }

    public ShareAction withTitle(String title) {
        mTitle = title;
        return this;
    }

    public ShareAction withTargetUrl(String targetUrl) {
        mTargetUrl = targetUrl;
        return this;
    }

    public ShareAction withMedia(UMImage media) {
        mMedia = media;
        return this;
    }

    public void share() {
        Log.i(TAG, "share platform=" + mPlatform + " title=" + mTitle + " text=" + mText
                + " url=" + mTargetUrl + " image=" + mMedia + " from " + mActivity.getLocalClassName());
        if (mListener != null) {
            mListener.onError(mPlatform, new IllegalStateException(mPlatform + " client is not installed"));
        }
    }
}
