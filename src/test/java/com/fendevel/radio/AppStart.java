package com.fendevel.radio;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The start: the app in its host, Robolectric, as Android would start it, with the radio API
 * stand-in on 127.0.0.1. It prints the screens that show and the radios that the list shows.
 * Run it with: mvn -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Rule
    public final AppHost host = new AppHost();

    @Test
    public void start() throws Exception {
        Activity splash = host.launch();
        System.out.println("Screen: " + splash.getClass().getSimpleName());
        host.advance(Duration.ofSeconds(3));
        Activity main = host.startNext();
        TextView title = (TextView) main.findViewById(R.id.head_title);
        System.out.println("Screen: " + main.getClass().getSimpleName() + " (" + title.getText() + ")");
        RecyclerView list = host.radioList(main);
        List<CharSequence> radios = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = (TextView) list.getChildAt(i).findViewById(R.id.radio_name);
            if (name != null) {
                radios.add(name.getText());
            }
        }
        System.out.println("Radios: " + radios);
    }
}
