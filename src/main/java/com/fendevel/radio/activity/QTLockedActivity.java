/*
 * Shows a lock-screen panel over the system keyguard with a digit-image clock, the date, the
 * current song and play, pause and next buttons; sliding the content away finishes it. onCreate
 * binds the views, gets the shared music service manager and fills the panel once. Between
 * onResume and onPause, a Timer posts a message every 500 ms to MyHandler on the main thread,
 * which calls refreshTime to redraw the clock and step the unlock-arrow animation. The playback
 * callbacks inherited from QTBaseActivity switch the play/pause button and the song text.
 */
package com.fendevel.radio.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fendevel.radio.QTApplication;
import com.fendevel.radio.QTBaseActivity;
import com.fendevel.radio.R;
import com.fendevel.radio.Tools.HelpUtils;
import com.fendevel.radio.entity.QTSong;
import com.fendevel.radio.media.imp.QTMusicServiceManager;
import com.fendevel.radio.widget.QTSlidingFinishLayout;

import java.lang.ref.WeakReference;
import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

public class QTLockedActivity extends QTBaseActivity
        implements QTSlidingFinishLayout.OnSlidingFinishListener, View.OnClickListener {

    /**
     * Created in onCreate on the main thread, so timer ticks posted to it run refreshTime on the
     * UI thread rather than on the Timer's own thread.
     */
    private MyHandler mHandler;

    private QTSlidingFinishLayout mSlidingLayout;
    private ImageView mHour1, mHour2, mMinute1, mMinute2;
    private TextView mDateText;
    private TextView mSongName;
    private TextView mSongType;
    private ImageView mUnlockImage, mPlay, mPause, mNext;
    private RelativeLayout mLockScreenContent;

    /**
     * Created in onResume and cancelled and cleared in onPause, so the clock only ticks while the
     * activity is in the foreground.
     */
    private Timer mTimer;
    private TimerTask mTimerTask;

    private QTMusicServiceManager mServiceManager;

    /**
     * Indexed by a decimal digit: entry 0 is the image for 0 through entry 9 for 9, which
     * setupTimeImage relies on.
     */
    private final int[] mTimeImageArr = new int[]{R.drawable.ic_screen_zero, R.drawable.ic_screen_one, R.drawable.ic_screen_two,
            R.drawable.ic_screen_three, R.drawable.ic_screen_four, R.drawable.ic_screen_five,
            R.drawable.ic_screen_six, R.drawable.ic_screen_seven, R.drawable.ic_screen_eight, R.drawable.ic_screen_nine};
    private final int[] mUnlockImageArr = new int[]{R.drawable.ic_lock_screen_arrow_1, R.drawable.ic_lock_screen_arrow_2,
            R.drawable.ic_lock_screen_arrow_3};

    /**
     * Index of the next arrow frame in mUnlockImageArr; refreshTime wraps it back to 0 when it
     * reaches the array length.
     */
    private int mIndex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 在锁屏界面之上显示
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        // 解除系统锁屏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        setContentView(R.layout.activity_lock_screen);
        // Must run before the listener calls below, which would otherwise hit null fields.
        findView();
        mPause.setOnClickListener(this);
        mPlay.setOnClickListener(this);
        mNext.setOnClickListener(this);
        // Set before initView, which reads the current song from this manager.
        mServiceManager = ((QTApplication) getApplication()).getMusicManager();
        mSlidingLayout.setOnSlidingFinishListener(this);
        mSlidingLayout.setTouchView(mLockScreenContent);
        mHandler = new MyHandler(this);
        initView();
    }

    private void findView() {
        mHour1 = (ImageView) findViewById(R.id.lock_screen_hour_1);
        mHour2 = (ImageView) findViewById(R.id.lock_screen_hour_2);
        mMinute1 = (ImageView) findViewById(R.id.lock_screen_minute_1);
        mMinute2 = (ImageView) findViewById(R.id.lock_screen_minute_2);
        mDateText = (TextView) findViewById(R.id.lock_screen_date);
        mSongName = (TextView) findViewById(R.id.lock_screen_song_name);
        mSongType = (TextView) findViewById(R.id.lock_screen_song_type);
        mPlay = (ImageView) findViewById(R.id.lock_screen_play);
        mPause = (ImageView) findViewById(R.id.lock_screen_pause);
        mNext = (ImageView) findViewById(R.id.lock_screen_next);
        mSlidingLayout = (QTSlidingFinishLayout) findViewById(R.id.lock_screen_sliding_layout);
        mLockScreenContent = (RelativeLayout) findViewById(R.id.lock_screen_content_layout);
        mUnlockImage = (ImageView) findViewById(R.id.lock_screen_unlock_image);
    }

    private void initView() {
        QTSong song = mServiceManager.getPlaySong();
        if (song != null) {
            mSongName.setText(song.getSongName());
            mSongType.setText(song.getSongTypeName());
        }
        // Calendar.MONTH is zero-based, so January is 0 and the +1 gives the month number people
        // expect.
        Calendar calendar = Calendar.getInstance();
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        // DAY_OF_WEEK counts Sunday as 1; getCNWeekday takes 1 for Monday to 7 for Sunday.
        String weekDay = HelpUtils.getCNWeekday((calendar.get(Calendar.DAY_OF_WEEK) + 5) % 7 + 1);
        // Worked example: on a Sunday DAY_OF_WEEK is 1, so (1 + 5) % 7 + 1 = 7; on a Monday it is
        // 2, giving 7 % 7 + 1 = 1.
        mDateText.setText(month + "月" + day + "日    " + weekDay);
        setupTimeImage();
    }

    /**
     * Back is swallowed; finish() in onSlidingFinish is this class's own way out of the screen.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A cancelled java.util.Timer cannot be scheduled again, so a new Timer and task are built
        // on every resume.
        mTimer = new Timer();
        mTimerTask = new TimerTask() {

            @Override
            public void run() {
                // Runs on the Timer's background thread, so it only posts a message instead of
                // touching views.
                mHandler.sendEmptyMessage(MyHandler.ACTION_TIME);
            }
        };
        // First tick is immediate, then every 500 ms.
        mTimer.schedule(mTimerTask, 0, 500);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mTimer != null) {
            mTimer.cancel();
        }
        if (mTimerTask != null) {
            mTimerTask.cancel();
        }
        // Clearing the fields lets onResume start fresh and keeps repeated onPause calls harmless.
        mTimer = null;
        mTimerTask = null;
    }

    @Override
    public void onSlidingFinish() {
        finish();
    }

    @Override
    protected void onMusicNone() {
        super.onMusicNone();
        // With nothing to play, the play button is shown and both song lines are emptied.
        showPlay(true);
        mSongName.setText("");
        mSongType.setText("");
    }

    @Override
    protected void onMusicPause(QTSong song) {
        super.onMusicPause(song);
        showPlay(true);
        mSongName.setText(song.getSongName());
        mSongType.setText(song.getSongTypeName());
    }

    @Override
    protected void onMusicPlay(QTSong song) {
        super.onMusicPlay(song);
        showPlay(false);
        mSongName.setText(song.getSongName());
        mSongType.setText(song.getSongTypeName());
    }

    @Override
    protected void onMusicPrepare(QTSong song) {
        super.onMusicPrepare(song);
        showPlay(true);
        mSongName.setText(song.getSongName());
        mSongType.setText(song.getSongTypeName());
    }

    /**
     * true shows the play button and hides pause; false does the reverse, so exactly one of the
     * two is visible.
     */
    public void showPlay(boolean play) {
        if (play) {
            mPlay.setVisibility(View.VISIBLE);
            mPause.setVisibility(View.GONE);
        } else {
            mPlay.setVisibility(View.GONE);
            mPause.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 刷新时间
     */
    public void refreshTime() {
        // Checking before use keeps mIndex in 0..2; with three frames, a full arrow cycle takes
        // three 500 ms ticks, 1.5 s.
        if (mIndex == mUnlockImageArr.length) {
            mIndex = 0;
        }
        // Redrawn on every tick so a minute change appears within half a second.
        setupTimeImage();
        mUnlockImage.setImageResource(mUnlockImageArr[mIndex]);
        mIndex++;
    }

    /**
     * 设置时间图片
     */
    private void setupTimeImage() {
        Calendar calendar = Calendar.getInstance();
        // HOUR_OF_DAY is 0 to 23, so the clock is 24-hour.
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int min = calendar.get(Calendar.MINUTE);

        int h1_index;
        int h2_index;
        int m1_index;
        int m2_index;
        // 设置小时
        if (hour > 9) {
            // Two-digit hours are split through their decimal text: 14 becomes "14", giving images
            // for 1 and 4.
            h1_index = Integer.parseInt(String.valueOf(hour).substring(0, 1));
            h2_index = Integer.parseInt(String.valueOf(hour).substring(1, 2));
            mHour1.setImageResource(mTimeImageArr[h1_index]);
            mHour2.setImageResource(mTimeImageArr[h2_index]);
        } else {
            // Single-digit hours get a leading zero image: 7 shows as 0 and 7.
            h2_index = Integer.parseInt(String.valueOf(hour).substring(0, 1));
            mHour1.setImageResource(mTimeImageArr[0]);
            mHour2.setImageResource(mTimeImageArr[h2_index]);
        }
        // 设置分钟
        if (min > 9) {
            // Minutes use the same split: 5 shows as 0 and 5, and 42 shows as 4 and 2.
            m1_index = Integer.parseInt(String.valueOf(min).substring(0, 1));
            m2_index = Integer.parseInt(String.valueOf(min).substring(1, 2));
            mMinute1.setImageResource(mTimeImageArr[m1_index]);
            mMinute2.setImageResource(mTimeImageArr[m2_index]);
        } else {
            m2_index = Integer.parseInt(String.valueOf(min).substring(0, 1));
            mMinute1.setImageResource(mTimeImageArr[0]);
            mMinute2.setImageResource(mTimeImageArr[m2_index]);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lock_screen_play:
                // Play restarts the manager's current song by its id; with no current song the tap
                // does nothing.
                QTSong song = mServiceManager.getPlaySong();
                if (song != null) {
                    mServiceManager.playById(song.getSongId());
                }
                break;
            case R.id.lock_screen_pause:
                mServiceManager.pause();
                break;
            case R.id.lock_screen_next:
                mServiceManager.next();
                break;
        }
    }

    /**
     * Being static, it holds no implicit reference to the activity; the WeakReference lets the
     * activity be collected while ticks are queued.
     */
    private static class MyHandler extends Handler {

        public static final int ACTION_TIME = 1;
        public static final int ACTION_UNLOCK = 2;

        private final WeakReference<QTLockedActivity> mActivity;

        public MyHandler(QTLockedActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            QTLockedActivity theActivity = mActivity.get();
            // Messages that arrive after the activity is gone are dropped; only ACTION_TIME is
            // acted on.
            if (theActivity != null) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case ACTION_TIME:
                        theActivity.refreshTime();
                        break;
                }
            }
        }
    }
}
