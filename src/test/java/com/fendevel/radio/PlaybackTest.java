package com.fendevel.radio;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.fendevel.radio.activity.QTRadioActivity;
import com.fendevel.radio.media.QTBaseServiceManager;
import com.fendevel.radio.media.imp.QTMusicServiceManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PlaybackTest {

    private AppHost host;

    @Before
    public void setUp() throws Exception {
        host = new AppHost();
    }

    @After
    public void tearDown() {
        host.close();
    }

    @Test
    public void explore() throws Exception {
        host.launch();
        host.advance(Duration.ofSeconds(3));
        QTRadioActivity main = host.startNext();
        RecyclerView list = (RecyclerView) main.findViewById(R.id.template_recycler_view);
        host.idleUntil(() -> list.getVisibility() == View.VISIBLE && list.getChildCount() > 1);
        list.getChildAt(2).performClick();
        QTMusicServiceManager manager = ((QTApplication) host.app).getMusicManager();
        host.idleUntil(() -> manager.getPlayState() == QTBaseServiceManager.MPS_PLAY);
        System.out.println("song " + manager.getPlaySong().getSongName() + " radio " + manager.getRadio().getRadioName());
        NotificationManager nm = (NotificationManager) host.app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification n = shadowOf(nm).getNotification(1);
        View v = n.contentView.apply(host.app, null);
        System.out.println(((TextView) v.findViewById(R.id.nc_song_name)).getText());
        v.findViewById(R.id.nc_control_play_pause).performClick();
        host.idle();
        System.out.println("state after pp click " + manager.getPlayState());
        v.findViewById(R.id.nc_control_next).performClick();
        host.idle();
        System.out.println("state after next click " + manager.getPlayState() + " " + manager.getPlaySong().getSongName());
    }
}
