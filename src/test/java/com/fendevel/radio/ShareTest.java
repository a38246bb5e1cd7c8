/*
 * Opens the share menu from the now-playing screen while radio 1's first song plays, and checks
 * its cells. The tests cover the five shown channel names, copy putting the song's link on the
 * clipboard, and the first channel handing platform, title, text and link to ShareAction. They
 * also check that WXEntryActivity finishes after either callback. setUp collects only the cells
 * that are shown, so the indexes the tests use count visible channels in row order.
 */
package com.fendevel.radio;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fendevel.radio.activity.QTRadioDetailActivity;
import com.fendevel.radio.activity.WXEntryActivity;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.umeng.socialize.ShareAction;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The share menu and the share callbacks. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    @Rule
    public final AppHost host = new AppHost();
    private Dialog menu;
    private List<ViewGroup> cells = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        host.playRadio(host.openMain(), 1);
        QTRadioDetailActivity detail = host.start(new Intent(host.app, QTRadioDetailActivity.class));
        host.tap(detail.findViewById(R.id.radio_detail_share));
        menu = ShadowDialog.getLatestDialog();
        ViewGroup root = (ViewGroup) menu.findViewById(R.id.menu_root_layout);
        // Only the root's children before its last two are scanned as rows of cells.
        for (int row = 0; row < root.getChildCount() - 2; row++) {
            ViewGroup rowLayout = (ViewGroup) root.getChildAt(row);
            for (int i = 0; i < rowLayout.getChildCount(); i++) {
                if (rowLayout.getChildAt(i).isShown()) {
                    cells.add((ViewGroup) rowLayout.getChildAt(i));
                }
            }
        }
    }

    @Test
    public void menuListsFiveChannelsAndCopyPutsTheSongsUrlOnTheClipboard() {
        assertTrue(menu.isShowing());
        List<String> names = new ArrayList<>();
        for (ViewGroup cell : cells) {
            // Each cell's second child is its label.
            names.add(((TextView) cell.getChildAt(1)).getText().toString());
        }
        assertEquals(Arrays.asList("微信好友", "朋友圈", "QQ好友", "新浪微博", "复制链接"), names);

        // Index 4 is the copy cell: it puts the song's link on the clipboard, shows a toast and
        // closes the menu.
        cells.get(4).performClick();
        ClipboardManager clipboard = (ClipboardManager) host.app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("http://www.radio-app.example/song/201", clipboard.getText().toString());
        assertEquals("复制成功!", ShadowToast.getTextOfLatestToast());
        assertFalse(menu.isShowing());
    }

    @Test
    public void weChatHandsTheSongToTheShareSdkAndToastsItsAnswer() {
        cells.get(0).performClick();
        // The first log entry under ShareAction.TAG carries the platform, title, text and link of
        // the share call.
        String shared = ShadowLog.getLogsForTag(ShareAction.TAG).get(0).msg;
        assertTrue(shared, shared.contains("platform=WEIXIN title=雨的印记 text=我正在收听《雨的印记》"));
        assertTrue(shared, shared.contains("url=http://www.radio-app.example/song/201"));
        // The answer to the share call is toasted with the platform's name in front, and the menu
        // closes.
        assertEquals("WEIXIN 分享失败啦", ShadowToast.getTextOfLatestToast());
        assertFalse(menu.isShowing());
    }

    @Test
    public void weChatCallbackScreenFinishesAfterRequestOrResponse() {
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        // An empty anonymous BaseResp, and later a BaseReq, is enough: either callback finishes
        // the screen whatever it carries. Each callback gets a freshly built activity, since the
        // first one is already finishing.
        entry.onResp(new BaseResp() {
        });
        assertTrue(entry.isFinishing());
        entry = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        entry.onReq(new BaseReq() {
        });
        assertTrue(entry.isFinishing());
    }
}
