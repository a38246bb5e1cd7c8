/*
 * Splash screen: it turns off MobclickAgent's automatic activity duration tracking, picks a market
 * badge image by channel id, then after 3000 ms opens QTRadioActivity and finishes. The delayed
 * message goes to a static handler holding a weak reference, which skips the jump if the activity
 * has already been collected or is finishing.
 */
package com.fendevel.radio.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import com.fendevel.radio.QTApplication;
import com.fendevel.radio.QTBaseActivity;
import com.fendevel.radio.R;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_welcome)
public class QTWelcomeActivity extends QTBaseActivity {

    @ViewInject(R.id.welcome_market)
    private ImageView mMarketIv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        // 设置Activity时间统计为手动
        MobclickAgent.openActivityDurationTrack(false);
        addMarketIcon();
        // The handler is not kept in a field; the queued message keeps it alive until it runs.
        new MyHandler(this).sendEmptyMessageDelayed(0, 3000);
    }

    /**
     * 跳转到主界面
     */
    private void toMainActivity() {
        startActivity(new Intent(this, QTRadioActivity.class));
        // Finishing removes the splash from the back stack, so back on the main screen does not
        // return here.
        finish();
    }

    /**
     * 添加小图标
     */
    private void addMarketIcon() {
        mMarketIv.setVisibility(View.GONE);
        // Only channel ids 5, 6, 14 and 21 set a badge image; any other id leaves the image
        // unchanged.
        switch (QTApplication.CHANNEL_ID) {
            case 5:
                mMarketIv.setImageResource(R.drawable.ic_market_360);
                mMarketIv.setVisibility(View.GONE);
                break;
            case 6:
                mMarketIv.setImageResource(R.drawable.ic_market_mi);
                mMarketIv.setVisibility(View.GONE);
                break;
            case 14:
                mMarketIv.setImageResource(R.drawable.ic_market_pp);
                mMarketIv.setVisibility(View.GONE);
                break;
            case 21:
                mMarketIv.setImageResource(R.drawable.ic_market_jinli);
                mMarketIv.setVisibility(View.GONE);
                break;
        }
    }

    private static class MyHandler extends Handler {

        private final WeakReference<QTWelcomeActivity> mActivity;

        public MyHandler(QTWelcomeActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            QTWelcomeActivity theActivity = mActivity.get();
            // If the user left during the 3 seconds, the activity is finishing and the main screen
            // is not started.
            if (theActivity != null && !theActivity.isFinishing()) {
                theActivity.toMainActivity();
            }
        }
    }
}
