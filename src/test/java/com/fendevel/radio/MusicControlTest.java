/*
 * Drives the music service through the QTMusicServiceManager that the AppHost rule gives out. The
 * tests check four things: how next and previous stop at the list's ends, how completion follows
 * the play mode, how a playback error resets the player, and how pause and the time getters depend
 * on the play state. setUp opens the main screen before it reads the manager. Most tests then
 * start radio 0 with host.playRadio and wait on the host for song changes, since preparing,
 * completing and broadcasts happen on the looper.
 */
package com.fendevel.radio;

import android.media.MediaPlayer;

import com.fendevel.radio.activity.QTRadioActivity;
import com.fendevel.radio.constant.QTConstant;
import com.fendevel.radio.media.QTBaseServiceManager;
import com.fendevel.radio.media.imp.QTMusicService;
import com.fendevel.radio.media.imp.QTMusicServiceManager;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The player's rules, through the bound service as the app calls it. */
@RunWith(RobolectricTestRunner.class)
public class MusicControlTest {

    @Rule
    public final AppHost host = new AppHost();
    private QTRadioActivity main;
    private QTMusicServiceManager manager;

    @Before
    public void setUp() throws Exception {
        main = host.openMain();
        // Shared by the tests, except callsBeforeTheServiceConnectsDoNothingAndExitStillStopsIt,
        // which builds its own manager to see the state before the service connects.
        manager = host.manager();
    }

    /**
     * Reads the current song's name through getPlaySong, which would throw NullPointerException if
     * no song were set, so it is only called after playRadio.
     */
    private String song() {
        return manager.getPlaySong().getSongName();
    }

    @Test
    public void nextAndPreStopAtTheListsEnds() throws Exception {
        host.playRadio(main, 0);
        // Radio 0 starts on its first song, so pre has nowhere to go and, after idling, the song
        // is unchanged.
        manager.pre();
        host.idle();
        assertEquals("月亮代表我的心", song());
        // Radio 0 holds three songs in the order the asserts name them; each next moves one step
        // and the host waits until the new song plays.
        manager.next();
        host.waitForSong("甜蜜蜜");
        manager.next();
        host.waitForSong("橄榄树");
        // At the last song, next does nothing and the third song stays; only completion under list
        // loop wraps, as the next test shows.
        manager.next();
        host.idle();
        assertEquals("橄榄树", song());
        // pre still steps back from the end, to the second song.
        manager.pre();
        host.waitForSong("甜蜜蜜");
    }

    @Test
    public void completionFollowsThePlayMode() throws Exception {
        host.playRadio(main, 0);
        manager.next();
        host.waitForSong("甜蜜蜜");
        manager.next();
        host.waitForSong("橄榄树");
        // List loop: the last song wraps to the first.
        host.advance(Duration.ofSeconds(60));
        host.waitForSong("月亮代表我的心");

        // Single loop: the song starts again.
        manager.setPlayMode(QTBaseServiceManager.MPM_SINGLE_LOOP_PLAY);
        // Sixty-one seconds pass the end. Under single loop the same song restarts, so its
        // position is back under 2000 ms instead of near 61000.
        host.advance(Duration.ofSeconds(61));
        assertEquals("月亮代表我的心", song());
        assertTrue(manager.position() < 2000);

        // Order play: on to the next song, and no further after the last.
        manager.setPlayMode(QTBaseServiceManager.MPM_ORDER_PLAY);
        // The restarted song completes after another 60 seconds, and order play moves to the
        // second song.
        host.advance(Duration.ofSeconds(60));
        host.waitForSong("甜蜜蜜");
        manager.next();
        host.waitForSong("橄榄树");
        // Recording starts while the last song plays, so the empty list shows that its completion
        // under order play sent no broadcast at all.
        List<String> actions = host.recordMusicBroadcasts();
        host.advance(Duration.ofSeconds(61));
        assertEquals("橄榄树", song());
        assertEquals(Collections.emptyList(), actions);
    }

    @Test
    public void playbackErrorStopsTheSongAndPlayPreparesItAgain() throws Exception {
        // Each song breaks off a second in.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            // A 60000 ms song with a 100 ms preparation delay, and an unknown error scheduled 1000
            // ms into playback.
            ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(60000, 100);
            info.scheduleErrorAtOffset(1000, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
            return info;
        });
        host.playRadio(main, 0);
        List<String> actions = host.recordMusicBroadcasts();
        // Two seconds pass the error at one second.
        host.advance(Duration.ofSeconds(2));
        // The error's broadcast comes through the looper and can wait behind a frame's sync barrier.
        host.idle();
        // After the error the state is MPS_NONE, exactly one BROADCAST_MUSIC_NONE was sent, and
        // position reads 0.
        assertEquals(QTBaseServiceManager.MPS_NONE, manager.getPlayState());
        assertEquals(Collections.singletonList(QTConstant.BROADCAST_MUSIC_NONE), actions);
        assertEquals(0, manager.position());

        // The row's tap plays the same song again, prepared anew.
        host.radioList(main).findViewHolderForAdapterPosition(1).itemView.performClick();
        host.idle();
        // Since the state was MPS_NONE, the tap prepares the song again instead of resuming it.
        assertEquals(QTBaseServiceManager.MPS_PREPARE, manager.getPlayState());
        host.waitForSong("月亮代表我的心");
    }

    @Test
    public void callsBeforeTheServiceConnectsDoNothingAndExitStillStopsIt() {
        // Built straight from the application and never bound through the host, so its service is
        // not connected.
        QTMusicServiceManager early = new QTMusicServiceManager(host.app);
        // These calls must not throw here: pause does nothing, getPlaySong gives null and
        // getMusicList gives an empty list.
        early.pause();
        assertNull(early.getPlaySong());
        assertEquals(Collections.emptyList(), early.getMusicList());
        // exit still stops QTMusicService, which the shadow application records as the next
        // stopped service.
        early.exit();
        assertEquals(QTMusicService.class.getName(), shadowOf(host.app).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void pauseOnlyWhilePlayingAndTimesOnlyWhilePlayingOrPaused() throws Exception {
        // Before anything plays, both time getters read 0.
        assertEquals(0, manager.position());
        assertEquals(0, manager.duration());
        List<String> actions = host.recordMusicBroadcasts();
        host.radioList(main).findViewHolderForAdapterPosition(1).itemView.performClick();
        // Waiting stops while the song is still preparing. There, duration still reads 0 and pause
        // leaves the state at MPS_PREPARE.
        host.idleUntil(() -> manager.getPlayState() == QTBaseServiceManager.MPS_PREPARE);
        assertEquals(0, manager.duration());
        manager.pause();
        assertEquals(QTBaseServiceManager.MPS_PREPARE, manager.getPlayState());

        host.idleUntil(() -> manager.getPlayState() == QTBaseServiceManager.MPS_PLAY);
        host.advance(Duration.ofSeconds(5));
        // Once playing, duration is the media's 60000 ms and position has passed the 5000 ms that
        // were advanced.
        assertEquals(60000, manager.duration());
        assertTrue(manager.position() >= 5000);
        manager.pause();
        // The second pause meets an already paused player and must send no broadcast, which the
        // count of exactly one BROADCAST_MUSIC_PAUSE checks.
        manager.pause();
        host.idle();
        assertEquals(QTBaseServiceManager.MPS_PAUSE, manager.getPlayState());
        assertEquals(60000, manager.duration());
        assertTrue(manager.position() >= 5000);
        assertEquals(1, Collections.frequency(actions, QTConstant.BROADCAST_MUSIC_PAUSE));
    }
}
