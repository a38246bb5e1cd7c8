/*
 * Starts the app in AppHost and checks two things: the application state right after start, and
 * the splash timing. AppHost binds the player and starts services before each test runs.
 */
package com.fendevel.radio;

import com.fendevel.radio.activity.QTRadioActivity;
import com.fendevel.radio.activity.QTWelcomeActivity;
import com.fendevel.radio.service.QTLockScreenService;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The application's start and the splash. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Rule
    public final AppHost host = new AppHost();

    @Test
    public void applicationReadsManifestBindsPlayerAndStartsLockScreenService() {
        // The channel id and version name that QTApplication exposes after start.
        assertEquals(6, QTApplication.CHANNEL_ID);
        assertEquals("1.2", QTApplication.VERSION_NAME);
        // AppHost leaves out QTMusicService, so the lock-screen service is the only other service
        // the app started.
        assertEquals(1, host.services.size());
        assertTrue(host.services.get(0).get() instanceof QTLockScreenService);
        // Bound: a call reaches the service instead of failing on a missing binder.
        assertEquals(0, host.manager().getMusicList().size());
    }

    @Test
    public void splashOpensMainScreenAfterThreeSeconds() throws Exception {
        QTWelcomeActivity splash = host.launch();
        // At 2900 ms no activity has been asked for yet.
        host.advance(Duration.ofMillis(2900));
        assertNull(shadowOf(host.app).peekNextStartedActivity());
        // At 3000 ms in total, the splash finishes and asks for the main screen.
        host.advance(Duration.ofMillis(100));
        assertTrue(splash.isFinishing());
        assertEquals(QTRadioActivity.class.getName(),
                shadowOf(host.app).getNextStartedActivity().getComponent().getClassName());
    }
}
