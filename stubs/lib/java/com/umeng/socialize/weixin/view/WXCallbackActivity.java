/*
 * Stand-in for the share SDK, which no registry serves: the screen the WeChat client calls back
 * with a request or a share's response. Without the client there is nothing to hand them on to.
 */
package com.umeng.socialize.weixin.view;

import android.app.Activity;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public class WXCallbackActivity extends Activity {

    public void onReq(BaseReq req) {
    }

    public void onResp(BaseResp resp) {
    }
}
