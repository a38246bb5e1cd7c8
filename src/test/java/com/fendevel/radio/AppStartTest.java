package com.fendevel.radio;

import android.content.Intent;

import com.fendevel.radio.activity.QTRadioActivity;
import com.fendevel.radio.activity.QTWelcomeActivity;
import com.fendevel.radio.service.QTLockScreenService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 1 and 2: the application's start and the splash. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    private List<String> mStartedServices = new ArrayList<>();
    private AppHost host;

    @Before
    public void setUp() throws Exception {
        for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getAllStartedServices()) {
            mStartedServices.add(intent.getComponent().getClassName());
        }
        host = new AppHost();
    }

    @After
    public void tearDown() {
        host.close();
    }

    @Test
    public void applicationReadsManifestBindsPlayerAndStartsLockScreenService() {
        assertEquals(6, QTApplication.CHANNEL_ID);
        assertEquals("1.2", QTApplication.VERSION_NAME);
        assertTrue(mStartedServices.contains(QTLockScreenService.class.getName()));
        // Bound: a call reaches the service instead of failing on a missing binder.
        assertEquals(0, host.manager().getMusicList().size());
    }

    @Test
    public void splashOpensMainScreenAfterThreeSeconds() throws Exception {
        QTWelcomeActivity splash = host.launch();
        host.advance(Duration.ofMillis(2900));
        assertNull(shadowOf(host.app).peekNextStartedActivity());
        host.advance(Duration.ofMillis(100));
        assertTrue(splash.isFinishing());
        assertEquals(QTRadioActivity.class.getName(),
                shadowOf(host.app).getNextStartedActivity().getComponent().getClassName());
    }
}
