package com.fendevel.radio;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;

import com.fendevel.radio.https.QTHttpUtils;
import com.fendevel.radio.stub.RadioApiServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part, as Android would do it: the radio API stand-in, the app's started services and
 * activities, and the main looper's clock. Robolectric has already created the application from
 * the manifest and posted the binding of QTMusicService.
 */
public class AppHost {

    public final Application app = RuntimeEnvironment.getApplication();
    public final RadioApiServer server;

    public AppHost() throws Exception {
        server = new RadioApiServer();
        QTHttpUtils.BASE_URL = server.getBaseUrl();
        idle();
        startServices();
    }

    /** Creates and starts each service that the app asked to start. */
    public void startServices() throws Exception {
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            Class<? extends Service> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class);
            Robolectric.buildService(cls, intent).create().startCommand(0, 1);
        }
    }

    /** Starts an activity from an intent that names it, as the system would. */
    public <T extends Activity> T start(Intent intent) throws Exception {
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        @SuppressWarnings("unchecked")
        ActivityController<T> controller = (ActivityController<T>) Robolectric.buildActivity(cls, intent);
        T activity = controller.setup().get();
        idle();
        return activity;
    }

    /** Starts the launcher activity from the package's launch intent. */
    public <T extends Activity> T launch() throws Exception {
        return start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    /** Starts the next activity that the app asked for, or returns null if it asked for none. */
    public <T extends Activity> T startNext() throws Exception {
        Intent intent = shadowOf(app).getNextStartedActivity();
        return intent == null ? null : this.<T>start(intent);
    }

    public void idle() {
        shadowOf(getMainLooper()).idle();
    }

    public void advance(Duration duration) {
        shadowOf(getMainLooper()).idleFor(duration);
    }

    /** Runs the main looper until the condition holds; network callbacks arrive through it. */
    public void idleUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting on the main looper");
            }
            Thread.sleep(20);
            advance(Duration.ofMillis(20));
        }
    }

    public void close() {
        server.stop();
    }
}
