/*
 * Full-screen player for the current radio station: it shows the station title and background
 * image, song name and type, play/pause/next/share buttons and a seek bar with position and
 * duration. refreshView rebuilds the whole panel from QTMusicServiceManager and QTMusicController;
 * it runs on creation, after each button action and from every playback callback. A static handler
 * re-posts itself every 500 ms to refresh only the progress until the activity is finishing.
 * Releasing the seek bar seeks playback to the chosen millisecond.
 */
package com.fendevel.radio.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.fendevel.radio.QTApplication;
import com.fendevel.radio.QTBaseActivity;
import com.fendevel.radio.R;
import com.fendevel.radio.Tools.HelpUtils;
import com.fendevel.radio.constant.QTConstant;
import com.fendevel.radio.controller.QTMusicController;
import com.fendevel.radio.controller.QTShareController;
import com.fendevel.radio.entity.QTRadio;
import com.fendevel.radio.entity.QTSong;
import com.fendevel.radio.media.imp.QTMusicServiceManager;
import com.fendevel.radio.widget.QTAnimView;
import com.fendevel.radio.widget.QTHeadView;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Locale;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_radio_detail)
public class QTRadioDetailActivity extends QTBaseActivity implements SeekBar.OnSeekBarChangeListener {

    @ViewInject(R.id.radio_detail_head)
    private QTHeadView mHead;
    @ViewInject(R.id.radio_detail_bg)
    private QTAnimView mRadioBgAv;
    @ViewInject(R.id.radio_detail_note)
    private ImageView mRadioNote;
    @ViewInject(R.id.radio_detail_img)
    private ImageView mRadioImgIv;
    @ViewInject(R.id.radio_detail_bar)
    private SeekBar mSeekBar;
    @ViewInject(R.id.radio_detail_progress)
    private TextView mProgressTv;
    @ViewInject(R.id.radio_detail_duration)
    private TextView mDurationTv;
    @ViewInject(R.id.radio_detail_name)
    private TextView mSongNameTv;
    @ViewInject(R.id.radio_detail_type)
    private TextView mSongTypeTv;
    @ViewInject(R.id.radio_detail_play)
    private ImageView mPlayIv;
    @ViewInject(R.id.radio_detail_pause)
    private ImageView mPauseIv;
    @ViewInject(R.id.radio_detail_next)
    private ImageView mNextIv;
    @ViewInject(R.id.radio_detail_share)
    private ImageView mShareIv;

    /**
     * Drives the 500 ms progress poll; started once in onCreate and stops itself when the activity
     * is finishing or collected.
     */
    private MyHandler mHandler;

    private QTShareController mShareController;
    private QTMusicController mMusicController;
    private QTMusicServiceManager mManager;

    private Animation mNoteAnimation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With @ContentView on the class, injection also sets the layout, so the views exist only
        // after this call.
        x.view().inject(this);
        mMusicController = new QTMusicController(this);
        mShareController = new QTShareController(this);
        mNoteAnimation = AnimationUtils.loadAnimation(this, R.anim.anim_radio_note);
        mManager = ((QTApplication) getApplication()).getMusicManager();
        // Needs mManager and mMusicController, so it must follow their assignment.
        refreshView();
        mHandler = new MyHandler(this);
        // First progress refresh comes 500 ms after creation; later ones are scheduled by the
        // handler itself.
        mHandler.sendEmptyMessageDelayed(0, 500);
        mSeekBar.setOnSeekBarChangeListener(this);
        // 判定电台播放状态
        if (mMusicController.isMusicPlaying()) {
            mHead.startDisplayAnimation();
        } else {
            mHead.stopDisplayAnimation();
        }
    }

    /**
     * 刷新界面
     */
    private void refreshView() {
        QTRadio radio = mManager.getRadio();
        QTSong song = mManager.getPlaySong();
        if (radio != null) {
            mHead.setTitle(radio.getRadioName());
            // 加载背景图片
            HelpUtils.showNetPicture(radio.getRadioImg() + "_" + QTConstant.SCREEN_WIDTH_RES
                            + ".png", mRadioBgAv, 0, mRadioBgAv.getWidth(),
                    R.drawable.ic_radio_default, R.drawable.ic_radio_default);
        }
        if (song != null) {
            mSongNameTv.setText(song.getSongName());
            mSongTypeTv.setText(song.getSongTypeName());
        }
        // 判定电台播放状态
        if (mMusicController.isMusicPlaying()) {
            mPlayIv.setVisibility(View.GONE);
            mPauseIv.setVisibility(View.VISIBLE);
            mRadioNote.setVisibility(View.VISIBLE);
            mRadioNote.startAnimation(mNoteAnimation);
        } else {
            mPlayIv.setVisibility(View.VISIBLE);
            mPauseIv.setVisibility(View.GONE);
            mRadioNote.clearAnimation();
            mRadioNote.setVisibility(View.INVISIBLE);
        }
        // Keeps the time labels and seek bar in step with the rest of the panel.
        refreshPlayState();
    }

    /**
     * 刷新播放进度
     */
    private void refreshPlayState() {
        QTSong song = mManager.getPlaySong();
        if (song != null) {
            // An int is formatted as milliseconds since the epoch, so 95000 becomes "01:35"; the
            // mm field runs 00 to 59, so an hour or more shows only the minutes past the hour.
            SimpleDateFormat format = new SimpleDateFormat("mm:ss", Locale.CHINA);
            mProgressTv.setText(format.format(mManager.position()));
            mDurationTv.setText(format.format(mManager.duration()));
            // Max and progress both use milliseconds, so the seek bar value can be passed straight
            // to seekTo. While the user drags the thumb, the poll leaves it where it is.
            mSeekBar.setMax(mManager.duration());
            if (!mSeekBar.isPressed()) {
                mSeekBar.setProgress(mManager.position());
            }
        }
    }

    @Override
    protected void onMusicPlay(QTSong song) {
        super.onMusicPlay(song);
        // Each playback callback rebuilds the whole panel and then sets the head animation for the
        // new state.
        refreshView();
        mHead.startDisplayAnimation();
    }

    @Override
    protected void onMusicPause(QTSong song) {
        super.onMusicPause(song);
        refreshView();
        mHead.stopDisplayAnimation();
    }

    @Override
    protected void onMusicPrepare(QTSong song) {
        super.onMusicPrepare(song);
        refreshView();
        mHead.startDisplayAnimation();
    }

    @Override
    protected void onMusicNone() {
        super.onMusicNone();
        refreshView();
        mHead.stopDisplayAnimation();
    }

    @Event(R.id.radio_detail_play)
    private void onPlayClick(View view) {
        mMusicController.continuePlayRadio();
        // Redrawn right away rather than waiting for a playback callback.
        refreshView();
    }

    @Event(R.id.radio_detail_pause)
    private void onPauseClick(View view) {
        mManager.pause();
        refreshView();
    }

    @Event(R.id.radio_detail_share)
    private void onShareClick(View view) {
        // Sharing needs a current song; with none, the tap does nothing.
        if (mManager.getPlaySong() != null) {
            mShareController.showShareDialog(mManager.getPlaySong());
        }
    }

    @Event(R.id.radio_detail_next)
    private void onNextClick(View view) {
        // No refreshView here; the panel changes when a playback callback arrives.
        mManager.next();
        HelpUtils.mobclickAgent(this, "radio_next");
    }

    @Event(R.id.head_back_iv)
    private void onBackClick(View view) {
        finish();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Seeking happens only on release, so dragging does not seek on every step.
        mManager.seekTo(seekBar.getProgress());
    }

    private static class MyHandler extends Handler {

        private final WeakReference<QTRadioDetailActivity> mActivity;

        public MyHandler(QTRadioDetailActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            QTRadioDetailActivity theActivity = mActivity.get();
            // Once the activity is finishing or collected, the message is not re-sent and the loop
            // ends.
            if (theActivity != null && !theActivity.isFinishing()) {
                theActivity.refreshPlayState();
                sendEmptyMessageDelayed(0, 500);
            }
        }
    }
}
