/*
 * Plays radios by tapping the main list and checks what follows: the broadcasts, the highlighted
 * row and turning head icon, and what a tap on a row or on the head does in each play state. It
 * also checks the now-playing screen's text, times and controls, and the ongoing notification with
 * its buttons. setUp opens the main screen, and the tests read the player through host.manager().
 * Adapter position 2 is radio 1's row and position 1 is radio 0's, because the banner holds
 * position 0. Steps that go through the service are followed by host.idle or a wait, since their
 * results arrive on the looper.
 */
package com.fendevel.radio;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.fendevel.radio.activity.QTRadioActivity;
import com.fendevel.radio.activity.QTRadioDetailActivity;
import com.fendevel.radio.constant.QTConstant;
import com.fendevel.radio.media.QTBaseServiceManager;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import static com.fendevel.radio.AppHost.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Playing a radio, the heads, the now-playing screen and the notification. */
@RunWith(RobolectricTestRunner.class)
public class PlaybackTest {

    @Rule
    public final AppHost host = new AppHost();
    private QTRadioActivity main;

    @Before
    public void setUp() throws Exception {
        main = host.openMain();
    }

    /**
     * Pops the next activity intent the application started and gives its class name, or null when
     * none was started. Each call consumes one intent, so a null after a tap shows that the tap
     * opened nothing.
     */
    private String nextStartedActivity() {
        Intent intent = shadowOf(host.app).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void tapOnRadioPlaysItsFirstSongAndHighlightsItsRow() throws Exception {
        // Recording before the tap lets the list hold exactly the prepare broadcast, then the play
        // broadcast, of starting radio 1.
        List<String> actions = host.recordMusicBroadcasts();
        host.playRadio(main, 1);
        assertEquals(Arrays.asList(QTConstant.BROADCAST_MUSIC_PREPARE, QTConstant.BROADCAST_MUSIC_PLAY), actions);
        assertEquals("雨的印记", host.manager().getPlaySong().getSongName());
        assertEquals("轻音乐", host.manager().getRadio().getRadioName());

        // The playing row's name turns pink and its animation view shows and runs; the other row
        // keeps the dark colour with its animation view gone.
        View row = host.radioList(main).findViewHolderForAdapterPosition(2).itemView;
        View other = host.radioList(main).findViewHolderForAdapterPosition(1).itemView;
        assertEquals(main.getResources().getColor(R.color.pink), ((TextView) row.findViewById(R.id.radio_name)).getCurrentTextColor());
        assertEquals(main.getResources().getColor(R.color.black_2d3037), ((TextView) other.findViewById(R.id.radio_name)).getCurrentTextColor());
        assertEquals(View.VISIBLE, row.findViewById(R.id.radio_anim).getVisibility());
        assertNotNull(row.findViewById(R.id.radio_anim).getAnimation());
        assertEquals(View.GONE, other.findViewById(R.id.radio_anim).getVisibility());
        // The head's icon turns, and a tap on it opens the now-playing screen.
        assertNotNull(main.findViewById(R.id.head_radio_display).getAnimation());
        // While something plays, a tap on the head opens the now-playing screen, unlike
        // RadioListTest's case with nothing playing.
        main.findViewById(R.id.head_radio_display).performClick();
        assertEquals(QTRadioDetailActivity.class.getName(), nextStartedActivity());

        // Playing: a second tap opens the now-playing screen.
        row.performClick();
        assertEquals(QTRadioDetailActivity.class.getName(), nextStartedActivity());
        // Paused: a tap resumes.
        host.manager().pause();
        host.idle();
        assertNull(main.findViewById(R.id.head_radio_display).getAnimation());
        host.radioList(main).findViewHolderForAdapterPosition(2).itemView.performClick();
        host.idle();
        assertEquals(QTBaseServiceManager.MPS_PLAY, host.manager().getPlayState());
        assertNull(nextStartedActivity());
    }

    @Test
    public void nowPlayingShowsSongAndTimesAndItsControlsReachThePlayer() throws Exception {
        host.playRadio(main, 1);
        // The screen is opened with no extras, so the title, song name and type it shows come from
        // what is playing.
        QTRadioDetailActivity detail = host.start(new Intent(host.app, QTRadioDetailActivity.class));
        View root = detail.getWindow().getDecorView();
        assertEquals("轻音乐", text(root, R.id.head_title));
        assertEquals("雨的印记", text(root, R.id.radio_detail_name));
        assertEquals("钢琴", text(root, R.id.radio_detail_type));
        // The background shows the radio's picture, the same 0xFF1E88E5 colour that RadioListTest
        // reads on radio 1's row.
        assertEquals(0xFF1E88E5, host.loadedPicture((ImageView) root.findViewById(R.id.radio_detail_bg)));
        // After two seconds the progress reads 00:02, and the 60000 ms duration shows as 01:00,
        // both as minutes and seconds.
        host.advance(Duration.ofSeconds(2));
        assertEquals("00:02", text(root, R.id.radio_detail_progress));
        assertEquals("01:00", text(root, R.id.radio_detail_duration));

        // Pause and play swap places: each tap changes the state and makes the other button
        // visible.
        host.tap(root.findViewById(R.id.radio_detail_pause));
        assertEquals(QTBaseServiceManager.MPS_PAUSE, host.manager().getPlayState());
        assertEquals(View.VISIBLE, root.findViewById(R.id.radio_detail_play).getVisibility());
        host.tap(root.findViewById(R.id.radio_detail_play));
        assertEquals(QTBaseServiceManager.MPS_PLAY, host.manager().getPlayState());
        assertEquals(View.VISIBLE, root.findViewById(R.id.radio_detail_pause).getVisibility());

        SeekBar bar = (SeekBar) root.findViewById(R.id.radio_detail_bar);
        bar.setProgress(30000);
        // Calling the listener's onStopTrackingTouch after setProgress acts as the end of a drag.
        // The player then seeks to the bar's 30000 ms.
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        host.idle();
        assertTrue(host.manager().position() >= 30000);

        host.tap(root.findViewById(R.id.radio_detail_next));
        host.waitForSong("卡农");
        // The name is checked half a second after the switch to the second song, not at once.
        host.advance(Duration.ofMillis(500));
        assertEquals("卡农", text(root, R.id.radio_detail_name));
    }

    @Test
    public void notificationShowsSongAndItsButtonsDriveThePlayer() throws Exception {
        // Taps radio 1's row without waiting for playback, so the notification's button can be
        // tried while the song is still preparing.
        host.radioList(main).findViewHolderForAdapterPosition(2).itemView.performClick();
        host.idleUntil(() -> host.manager().getPlayState() == QTBaseServiceManager.MPS_PREPARE);
        NotificationManager notifications = (NotificationManager) host.app.getSystemService(Context.NOTIFICATION_SERVICE);
        // While the song prepares, play leaves it preparing; it plays once prepared.
        shadowOf(notifications).getNotification(1).contentView.apply(host.app, null).findViewById(R.id.nc_control_play_pause).performClick();
        host.idle();
        assertEquals(QTBaseServiceManager.MPS_PREPARE, host.manager().getPlayState());
        host.waitForSong("雨的印记");
        host.idle();
        // The notification is fetched again once the song plays, and its flags mark it as ongoing.
        Notification notification = shadowOf(notifications).getNotification(1);
        assertTrue((notification.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        View view = notification.contentView.apply(host.app, null);
        assertEquals("雨的印记", text(view, R.id.nc_song_name));
        assertEquals("轻音乐", text(view, R.id.nc_song_type));

        // The single play/pause button toggles: playing becomes paused, and paused becomes
        // playing.
        view.findViewById(R.id.nc_control_play_pause).performClick();
        host.idle();
        assertEquals(QTBaseServiceManager.MPS_PAUSE, host.manager().getPlayState());
        view.findViewById(R.id.nc_control_play_pause).performClick();
        host.idle();
        assertEquals(QTBaseServiceManager.MPS_PLAY, host.manager().getPlayState());
        // Next and previous step through radio 1's list, from its first song to the second and
        // back.
        view.findViewById(R.id.nc_control_next).performClick();
        host.waitForSong("卡农");
        view.findViewById(R.id.nc_control_prev).performClick();
        host.waitForSong("雨的印记");

        // The content intent opens the now-playing screen with FLAG_ACTIVITY_NEW_TASK, which
        // Android requires when an activity is started outside an activity context.
        notification.contentIntent.send();
        host.idle();
        Intent opened = shadowOf(host.app).getNextStartedActivity();
        assertEquals(QTRadioDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertTrue((opened.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        // Close ends playback at MPS_NONE and removes notification 1.
        view.findViewById(R.id.nc_close).performClick();
        host.idle();
        assertEquals(QTBaseServiceManager.MPS_NONE, host.manager().getPlayState());
        assertNull(shadowOf(notifications).getNotification(1));
    }
}
