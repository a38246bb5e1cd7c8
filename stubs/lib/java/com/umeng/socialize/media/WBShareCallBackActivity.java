/*
 * Stand-in for the share SDK, which no registry serves: the screen the Weibo client returns to
 * after a share.
 */
package com.umeng.socialize.media;

import android.app.Activity;

public class WBShareCallBackActivity extends Activity {
}
