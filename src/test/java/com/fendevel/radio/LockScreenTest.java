/*
 * Drives the lock screen from the main screen. A screen-off broadcast reaches QTLockScreenService,
 * which opens QTLockedActivity only while music plays. The tests then check the song, date and
 * clock shown, the play and pause controls, and next. They also check that back is ignored and
 * that only a slide past half the width finishes the screen.
 */
package com.fendevel.radio;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.fendevel.radio.activity.QTLockedActivity;
import com.fendevel.radio.activity.QTRadioActivity;
import com.fendevel.radio.media.QTBaseServiceManager;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Calendar;

import static com.fendevel.radio.AppHost.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The lock screen. */
@RunWith(RobolectricTestRunner.class)
public class LockScreenTest {

    @Rule
    public final AppHost host = new AppHost();
    /**
     * The main screen, opened before every test and used to start playback.
     */
    private QTRadioActivity main;

    @Before
    public void setUp() throws Exception {
        main = host.openMain();
    }

    /**
     * Sends screen-off, runs the looper so the service's receiver acts, and returns the activity
     * it asked for, or null if none.
     */
    private QTLockedActivity screenOff() throws Exception {
        host.app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        host.idle();
        return host.startNext();
    }

    @Test
    public void screenOffWhileMusicPlaysOpensLockScreenWithSongTimeAndDate() throws Exception {
        // Nothing plays yet, so screen-off opens nothing.
        assertNull(screenOff());
        // Index 1 is adapter position 2, as the banner header is at 0.
        host.playRadio(main, 1);
        // Playing alone opens no lock screen; only screen-off does.
        assertNull(shadowOf(host.app).peekNextStartedActivity());
        QTLockedActivity lock = screenOff();
        View root = lock.getWindow().getDecorView();
        assertEquals("雨的印记", text(root, R.id.lock_screen_song_name));
        assertEquals("钢琴", text(root, R.id.lock_screen_song_type));

        Calendar now = Calendar.getInstance();
        String[] weekdays = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};
        String date = text(root, R.id.lock_screen_date);
        // DAY_OF_WEEK runs from 1 for Sunday, so Monday (2) maps to weekdays[1].
        assertTrue(date, date.endsWith(weekdays[now.get(Calendar.DAY_OF_WEEK) - 1]));
        int[] digits = {R.drawable.ic_screen_zero, R.drawable.ic_screen_one, R.drawable.ic_screen_two};
        // The tens digit of a 0 to 23 hour is 0, 1 or 2; at 14:00 it is 1, which gives
        // ic_screen_one.
        assertEquals(digits[now.get(Calendar.HOUR_OF_DAY) / 10], drawableOf(root, R.id.lock_screen_hour_1));

        // Opened while music plays: pause shows, play is gone; each tap switches them.
        assertEquals(View.VISIBLE, root.findViewById(R.id.lock_screen_pause).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.lock_screen_play).getVisibility());
        // tap waits 300 ms before clicking, so xUtils does not drop the click as a repeat.
        host.tap(root.findViewById(R.id.lock_screen_pause));
        assertEquals(QTBaseServiceManager.MPS_PAUSE, host.manager().getPlayState());
        assertEquals(View.VISIBLE, root.findViewById(R.id.lock_screen_play).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.lock_screen_pause).getVisibility());
        host.tap(root.findViewById(R.id.lock_screen_play));
        assertEquals(QTBaseServiceManager.MPS_PLAY, host.manager().getPlayState());
        assertEquals(View.VISIBLE, root.findViewById(R.id.lock_screen_pause).getVisibility());
        host.tap(root.findViewById(R.id.lock_screen_next));
        // Next moves from the playing song to the one after it in the list.
        host.waitForSong("卡农");
        // Lets the play broadcast reach the lock screen before its text is read.
        host.idle();
        assertEquals("卡农", text(root, R.id.lock_screen_song_name));
    }

    /**
     * The resource id the ImageView's drawable was made from.
     */
    private int drawableOf(View root, int id) {
        return shadowOf(((ImageView) root.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void onlyALongSlideFinishesAndBackDoesNothing() throws Exception {
        host.playRadio(main, 1);
        QTLockedActivity lock = screenOff();
        // Back leaves the lock screen open; only the slide closes it.
        lock.onBackPressed();
        assertFalse(lock.isFinishing());

        View content = lock.findViewById(R.id.lock_screen_content_layout);
        View sliding = lock.findViewById(R.id.lock_screen_sliding_layout);
        // The layout's width sets the half-width threshold that decides whether a slide finishes
        // the screen.
        int width = sliding.getWidth();
        // A quarter width is under half, so the content springs back to scrollX 0.
        slide(content, width / 4);
        assertFalse(lock.isFinishing());
        assertEquals(0, sliding.getScrollX());

        // Three quarters is past half, so the content slides out and the listener finishes the
        // activity.
        slide(content, width * 3 / 4);
        assertTrue(lock.isFinishing());
    }

    /**
     * Sends down at x 10, then move and up at 10 + distance on the same y. It then runs 500 ms of
     * clock, enough for the 250 ms slide and its listener call.
     */
    private void slide(View view, int distance) {
        long time = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 10, 300, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_MOVE, 10 + distance, 300, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 100, MotionEvent.ACTION_UP, 10 + distance, 300, 0));
        host.advance(Duration.ofMillis(500));
    }
}
