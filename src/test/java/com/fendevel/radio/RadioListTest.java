/*
 * Opens the main screen against the host's server and checks the online radio list: five adapter
 * items, a full-width banner, and radios two to a row below it with their pictures. It also checks
 * the unreachable message when the server answers with another state or does not answer, a retry
 * by tapping it, the banner's five-second turning and its web link, the head icon's message when
 * nothing plays, and the two-second back-press window. Tests that change QTHttpUtils.BASE_URL do
 * so before openMain, since the list is requested while the screen opens. loadingText and
 * drawableOf read the loading view's message and a dot's resource id.
 */
package com.fendevel.radio;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fendevel.radio.activity.QTRadioActivity;
import com.fendevel.radio.activity.QTWebViewActivity;
import com.fendevel.radio.constant.QTConstant;
import com.fendevel.radio.https.QTHttpUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static com.fendevel.radio.AppHost.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The radio list, the banner, the head's state and back twice. */
@RunWith(RobolectricTestRunner.class)
public class RadioListTest {

    @Rule
    public final AppHost host = new AppHost();

    @Test
    public void listFillsFromServerInTwoColumnsUnderBanner() throws Exception {
        QTRadioActivity main = host.openMain();
        assertEquals("在线电台", text(main.getWindow().getDecorView(), R.id.head_title));
        // The main screen has no way back, so its head arrow is invisible.
        assertEquals(View.INVISIBLE, main.findViewById(R.id.head_back_iv).getVisibility());
        RecyclerView list = host.radioList(main);
        assertEquals(View.GONE, main.findViewById(R.id.template_loading_view).getVisibility());
        // Five items: the banner plus four radios.
        assertEquals(5, list.getAdapter().getItemCount());
        // The banner spans the row; the radios sit two to a row below it.
        View banner = list.getChildAt(0);
        // The widths may differ by up to 2 pixels.
        assertEquals(list.getWidth(), banner.getWidth(), 2);
        assertEquals("经典老歌", text(list.getChildAt(1), R.id.radio_name));
        assertEquals("轻音乐", text(list.getChildAt(2), R.id.radio_name));
        // Items 1 and 2 share a top and item 3 starts lower, which is a two-column grid under the
        // banner row.
        assertEquals(list.getChildAt(1).getTop(), list.getChildAt(2).getTop());
        assertTrue(list.getChildAt(3).getTop() > list.getChildAt(1).getTop());
        // Each row shows its radio's picture from the server.
        assertEquals(0xFFC62828, host.loadedPicture((ImageView) list.getChildAt(1).findViewById(R.id.radio_img)));
        assertEquals(0xFF1E88E5, host.loadedPicture((ImageView) list.getChildAt(2).findViewById(R.id.radio_img)));
    }

    @Test
    public void otherStateShowsUnreachable() throws Exception {
        // The stand-in answers an unknown API with state 0.
        QTHttpUtils.BASE_URL = host.server.getBaseUrl() + "/none";
        View loading = host.openMain().findViewById(R.id.template_loading_view);
        // The message only appears after the request completes, so the test idles until the
        // loading view's text is the unreachable string.
        host.idleUntil(() -> loading.getContext().getString(R.string.str_network_unreachable).equals(loadingText(loading)));
        assertEquals(View.VISIBLE, loading.getVisibility());
    }

    @Test
    public void errorShowsUnreachableAndTapRetries() throws Exception {
        // Nothing listens on port 1: the request fails.
        QTHttpUtils.BASE_URL = "http://127.0.0.1:1/api";
        QTRadioActivity main = host.openMain();
        View loading = main.findViewById(R.id.template_loading_view);
        host.idleUntil(() -> main.getString(R.string.str_network_unreachable).equals(loadingText(loading)));

        // The working server is restored before the tap, so the retry loads all five items.
        QTHttpUtils.BASE_URL = host.server.getBaseUrl();
        loading.performClick();
        assertEquals(5, host.radioList(main).getAdapter().getItemCount());
    }

    private String loadingText(View loading) {
        // The loading view's second child is its message TextView.
        return ((TextView) ((ViewGroup) loading).getChildAt(1)).getText().toString();
    }

    @Test
    public void bannerTurnsEveryFiveSecondsAndTapOpensWebPage() throws Exception {
        QTRadioActivity main = host.openMain();
        ViewGroup banner = (ViewGroup) host.radioList(main).getChildAt(0);
        // The banner item holds the ViewPager first and the row of dots second.
        ViewPager pager = (ViewPager) banner.getChildAt(0);
        ViewGroup dots = (ViewGroup) banner.getChildAt(1);
        // Two pages, with the first selected and its dot showing the selected drawable.
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(0, pager.getCurrentItem());
        assertEquals(R.drawable.ic_indicator_selected, drawableOf(dots.getChildAt(0)));
        // Five seconds turn the pager once, and the dots follow the page.
        host.advance(Duration.ofSeconds(5));
        assertEquals(1, pager.getCurrentItem());
        assertEquals(R.drawable.ic_indicator_unselected, drawableOf(dots.getChildAt(0)));
        assertEquals(R.drawable.ic_indicator_selected, drawableOf(dots.getChildAt(1)));

        // The pages were added in their order.
        pager.getChildAt(pager.getCurrentItem()).performClick();
        // The web screen gets the tapped page's link in INTENT_URL.
        Intent intent = shadowOf(host.app).getNextStartedActivity();
        assertEquals(QTWebViewActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("http://www.radio.example/mobile/storyapp", intent.getStringExtra(QTConstant.INTENT_URL));

        // The same fragment makes its view again: still two pages.
        FragmentManager fragments = main.getSupportFragmentManager();
        Fragment fragment = fragments.findFragmentById(R.id.online_radio_fl);
        // Detaching and reattaching the fragment builds its view again. The banner still has two
        // pages, not four, so its pages are not added a second time.
        fragments.beginTransaction().detach(fragment).commitNow();
        fragments.beginTransaction().attach(fragment).commitNow();
        ViewGroup again = (ViewGroup) host.radioList(main).getChildAt(0);
        assertEquals(2, ((ViewPager) again.getChildAt(0)).getAdapter().getCount());
    }

    private int drawableOf(View view) {
        // Gives the resource id that the dot's drawable was created from.
        return shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void headIconWithNothingPlayingShowsStateForAMoment() throws Exception {
        QTRadioActivity main = host.openMain();
        // With nothing playing, the head tap starts no activity. It shows the state text, which is
        // gone again after two seconds.
        main.findViewById(R.id.head_radio_display).performClick();
        View state = main.findViewById(R.id.head_state);
        assertEquals(View.VISIBLE, state.getVisibility());
        assertEquals("没有正在播放的歌曲", text(main.getWindow().getDecorView(), R.id.head_state));
        assertNull(shadowOf(host.app).getNextStartedActivity());
        host.advance(Duration.ofSeconds(2));
        assertEquals(View.GONE, state.getVisibility());
    }

    @Test
    public void backTwiceWithinTwoSecondsLeaves() throws Exception {
        QTRadioActivity main = host.openMain();
        // The first back press only toasts.
        main.onBackPressed();
        assertEquals(main.getString(R.string.str_press_back_twice), ShadowToast.getTextOfLatestToast());
        // The window is measured on the wall clock.
        Thread.sleep(2100);
        // Clearing the toasts means the next assert sees a new toast, not the first one.
        ShadowToast.reset();
        main.onBackPressed();
        // Too late: it only toasts again.
        assertFalse(main.isFinishing());
        assertEquals(main.getString(R.string.str_press_back_twice), ShadowToast.getTextOfLatestToast());
        // A second press inside the new window finishes the screen.
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }
}
