package com.fendevel.radio;

import com.fendevel.radio.activity.QTRadioActivity;
import com.fendevel.radio.constant.QTConstant;
import com.fendevel.radio.media.QTBaseServiceManager;
import com.fendevel.radio.media.imp.QTMusicServiceManager;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job 9: the player's rules, through the bound service as the app calls it. */
@RunWith(RobolectricTestRunner.class)
public class MusicControlTest {

    @Rule
    public final AppHost host = new AppHost();
    private QTRadioActivity main;
    private QTMusicServiceManager manager;

    @Before
    public void setUp() throws Exception {
        main = host.openMain();
        manager = host.manager();
    }

    private String song() {
        return manager.getPlaySong().getSongName();
    }

    @Test
    public void nextAndPreStopAtTheListsEnds() throws Exception {
        host.playRadio(main, 0);
        manager.pre();
        host.idle();
        assertEquals("月亮代表我的心", song());
        manager.next();
        host.waitForSong("甜蜜蜜");
        manager.next();
        host.waitForSong("橄榄树");
        manager.next();
        host.idle();
        assertEquals("橄榄树", song());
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
        host.advance(Duration.ofSeconds(61));
        assertEquals("月亮代表我的心", song());
        assertTrue(manager.position() < 2000);

        // Order play: on to the next song, and no further after the last.
        manager.setPlayMode(QTBaseServiceManager.MPM_ORDER_PLAY);
        host.advance(Duration.ofSeconds(60));
        host.waitForSong("甜蜜蜜");
        manager.next();
        host.waitForSong("橄榄树");
        List<String> actions = host.recordMusicBroadcasts();
        host.advance(Duration.ofSeconds(61));
        assertEquals("橄榄树", song());
        assertEquals(Collections.emptyList(), actions);
    }

    @Test
    public void pauseOnlyWhilePlayingAndTimesOnlyWhilePlayingOrPaused() throws Exception {
        assertEquals(0, manager.position());
        assertEquals(0, manager.duration());
        List<String> actions = host.recordMusicBroadcasts();
        host.radioList(main).findViewHolderForAdapterPosition(1).itemView.performClick();
        host.idleUntil(() -> manager.getPlayState() == QTBaseServiceManager.MPS_PREPARE);
        assertEquals(0, manager.duration());
        manager.pause();
        assertEquals(QTBaseServiceManager.MPS_PREPARE, manager.getPlayState());

        host.idleUntil(() -> manager.getPlayState() == QTBaseServiceManager.MPS_PLAY);
        host.advance(Duration.ofSeconds(5));
        assertEquals(60000, manager.duration());
        assertTrue(manager.position() >= 5000);
        manager.pause();
        manager.pause();
        host.idle();
        assertEquals(QTBaseServiceManager.MPS_PAUSE, manager.getPlayState());
        assertEquals(60000, manager.duration());
        assertTrue(manager.position() >= 5000);
        assertEquals(1, Collections.frequency(actions, QTConstant.BROADCAST_MUSIC_PAUSE));
    }
}
