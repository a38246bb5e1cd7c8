package com.fendevel.radio;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fendevel.radio.activity.QTRadioActivity;
import com.fendevel.radio.constant.QTConstant;
import com.fendevel.radio.https.QTHttpUtils;
import com.fendevel.radio.media.QTBaseServiceManager;
import com.fendevel.radio.media.imp.QTMusicService;
import com.fendevel.radio.media.imp.QTMusicServiceManager;
import com.fendevel.radio.stub.RadioApiServer;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part, as Android would do it: the radio API stand-in, the app's started services and
 * activities, and the main looper's clock. Robolectric has already created the application from
 * the manifest and posted the binding of QTMusicService.
 */
public class AppHost extends ExternalResource {

    public Application app;
    public RadioApiServer server;
    private final List<ActivityController<?>> mActivities = new ArrayList<>();
    /** The services that the host started for the app. */
    public final List<ServiceController<?>> services = new ArrayList<>();

    @Override
    protected void before() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Frames come every 16 ms of the clock, as on a device; the screens run endless animations.
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
        // Every song URL plays as a minute of media, prepared in 100 ms.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 100));
        server = new RadioApiServer();
        QTHttpUtils.BASE_URL = server.getBaseUrl();
        idle();
        startServices();
    }

    public QTMusicServiceManager manager() {
        return ((QTApplication) app).getMusicManager();
    }

    /**
     * Creates and starts each service that the app started. Robolectric lists the services that
     * the app binds among them too; it has created and connected QTMusicService itself.
     */
    private void startServices() throws Exception {
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            Class<?> cls = Class.forName(intent.getComponent().getClassName());
            if (cls != QTMusicService.class) {
                services.add(Robolectric.buildService(cls.asSubclass(Service.class), intent).create().startCommand(0, 1));
            }
        }
    }

    /** The text of the TextView with that id under root. */
    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Starts an activity from an intent that names it, as the system would. */
    public <T extends Activity> T start(Intent intent) throws Exception {
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        @SuppressWarnings("unchecked")
        ActivityController<T> controller = (ActivityController<T>) Robolectric.buildActivity(cls, intent);
        mActivities.add(controller);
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

    /** From the launcher past the splash to the main screen. */
    public QTRadioActivity openMain() throws Exception {
        launch();
        advance(Duration.ofSeconds(3));
        return startNext();
    }

    /** Waits until the main screen lists the radios, laid out. */
    public RecyclerView radioList(Activity main) throws InterruptedException {
        RecyclerView list = (RecyclerView) main.findViewById(R.id.template_recycler_view);
        idleUntil(() -> list.getVisibility() == View.VISIBLE && list.getChildCount() > 1 && !list.isLayoutRequested());
        return list;
    }

    /**
     * Taps the radio at index (the banner header is above it) and waits until its song plays. Its local
     * broadcasts come through the looper, and a frame's sync barrier can hold them back past the
     * moment the state changes, so the looper runs on past the next frame.
     */
    public void playRadio(Activity main, int index) throws InterruptedException {
        radioList(main).findViewHolderForAdapterPosition(index + 1).itemView.performClick();
        idleUntil(() -> manager().getPlayState() == QTBaseServiceManager.MPS_PLAY);
        idle();
    }

    /** The actions of the local music broadcasts, as they arrive. */
    public List<String> recordMusicBroadcasts() {
        final List<String> actions = new ArrayList<>();
        IntentFilter filter = new IntentFilter();
        for (String action : new String[]{QTConstant.BROADCAST_MUSIC_PREPARE, QTConstant.BROADCAST_MUSIC_PLAY,
                QTConstant.BROADCAST_MUSIC_PAUSE, QTConstant.BROADCAST_MUSIC_NONE}) {
            filter.addAction(action);
        }
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                actions.add(intent.getAction());
            }
        }, filter);
        return actions;
    }

    /** Waits until the song with that name plays. */
    public void waitForSong(String name) throws InterruptedException {
        idleUntil(() -> manager().getPlayState() == QTBaseServiceManager.MPS_PLAY
                && name.equals(manager().getPlaySong().getSongName()));
    }

    /** Runs what is due, and the frames that follow from it. */
    public void idle() {
        advance(Duration.ofMillis(40));
    }

    /** Taps a view; xUtils drops a tap that comes within 300 ms of the one before. */
    public void tap(View view) throws InterruptedException {
        Thread.sleep(300);
        view.performClick();
        idle();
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

    /** Waits until xUtils has set the stand-in's picture (not a drawable made from a resource) and returns its centre colour. */
    public int loadedPicture(ImageView view) throws InterruptedException {
        idleUntil(() -> view.getDrawable() instanceof BitmapDrawable && shadowOf(view.getDrawable()).getCreatedFromResId() == -1);
        Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    /** Ends what the test started: static state such as LocalBroadcastManager outlives a test. */
    @Override
    protected void after() {
        for (ActivityController<?> controller : mActivities) {
            if (!controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
        for (ServiceController<?> controller : services) {
            controller.destroy();
        }
        server.stop();
    }
}
