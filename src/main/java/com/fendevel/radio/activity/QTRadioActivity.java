/*
 * Main screen of the online radio: it sets the head title, checks the screen resolution and puts a
 * QTSampleFragment into the content container. The head's display animation runs while music plays
 * and stops on pause or when nothing plays, set once from QTMusicController in onCreate and then
 * kept up by the playback callbacks. Tapping the display opens QTRadioDetailActivity if music is
 * playing, otherwise it shows a failure state in the head. Share results are forwarded to
 * UMShareAPI, and leaving takes two back presses within two seconds.
 */
package com.fendevel.radio.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Toast;

import com.fendevel.radio.QTBaseActivity;
import com.fendevel.radio.R;
import com.fendevel.radio.Tools.HelpUtils;
import com.fendevel.radio.controller.QTMusicController;
import com.fendevel.radio.entity.QTSong;
import com.fendevel.radio.fragment.QTSampleFragment;
import com.fendevel.radio.widget.QTHeadView;
import com.umeng.socialize.UMShareAPI;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class QTRadioActivity extends QTBaseActivity {

    @ViewInject(R.id.online_radio_head)
    private QTHeadView mHead;

    /**
     * 记录用户首次点击返回键的时间
     */
    private long firstTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Injection fills mHead and binds the @Event methods; it must run before mHead is used
        // below.
        x.view().inject(this);

        mHead.setTitle("在线电台");
        // 检测屏幕分辨率
        HelpUtils.checkScreenResolution(this);
        QTSampleFragment fragment = new QTSampleFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.online_radio_fl, fragment);
        // Unlike commit(), this does not throw if the activity state has already been saved.
        transaction.commitAllowingStateLoss();

        QTMusicController controller = new QTMusicController(this);
        if (controller.isMusicPlaying()) {
            mHead.startDisplayAnimation();
        } else {
            mHead.stopDisplayAnimation();
        }
        mHead.setBackVisibility(View.INVISIBLE);
    }

    @Event(R.id.head_radio_display)
    private void onAnimClick(View view) {
        QTMusicController controller = new QTMusicController(this);
        if (controller.isMusicPlaying()) {
            // The detail screen is opened only while music is playing; otherwise the head shows
            // the failure icon and message instead.
            startActivity(new Intent(this, QTRadioDetailActivity.class));
        } else {
            mHead.showHeadStateAnim(R.drawable.ic_head_failure, R.color.head_failure_bg, "没有正在播放的歌曲");
        }
    }

    @Event(R.id.head_back_iv)
    private void onBackClick(View view) {

    }

    /**
     * 分享回调
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes the result to the share SDK so it can finish the share flow it started.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onMusicPlay(QTSong song) {
        super.onMusicPlay(song);
        mHead.startDisplayAnimation();
    }

    @Override
    protected void onMusicPrepare(QTSong song) {
        super.onMusicPrepare(song);
        mHead.startDisplayAnimation();
    }

    @Override
    protected void onMusicPause(QTSong song) {
        super.onMusicPause(song);
        mHead.stopDisplayAnimation();
    }

    @Override
    protected void onMusicNone() {
        super.onMusicNone();
        mHead.stopDisplayAnimation();
    }

    @Override
    public void onBackPressed() {
        long secondTime = System.currentTimeMillis();
        // Example: a press at time t shows the toast; a second press at t + 1500 ms exits, but one
        // at t + 2500 ms only shows the toast again and restarts the two-second window.
        if (secondTime - firstTime > 2000) {
            Toast.makeText(this, R.string.str_press_back_twice, Toast.LENGTH_SHORT).show();
            firstTime = secondTime;
        } else {
            super.onBackPressed();
        }
    }
}
