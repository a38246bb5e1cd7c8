/*
 * Shows a bottom dialog that shares a song to WeChat friends, WeChat Moments, QQ or Sina Weibo
 * through the Umeng social SDK, or copies its share link. The constructor registers platform
 * credentials with PlatformConfig. showShareDialog builds a QTShareMenu, whose showDialog inflates
 * the layout; the overridden setContentView then runs init, which fills the menu with a grid of
 * channel cells before the dialog is shown. Each cell's click listener either calls
 * shareWithChannel, whose outcome comes back to the same dialog as a UMShareListener, or writes
 * the link to the clipboard, and then dismisses the dialog.
 */
package com.fendevel.radio.controller;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fendevel.radio.R;
import com.fendevel.radio.entity.QTSong;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import org.xutils.common.util.DensityUtil;

/**
 * Desc：分享控制器,可分享当前歌曲至微信圈，微信，微博，QQ或者复制分享链接
 */

public class QTShareController {

    private Activity mActivity;

    public QTShareController(Activity activity) {
        // These calls run on every construction, before any dialog from this controller can share.
        mActivity = activity;

        /* 设置微信  AppID，AppSecret */
        PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
        /* 新浪微博 appkey appsecret */
        PlatformConfig.setSinaWeibo("YOUR_SINA_APP_KEY", "YOUR_SINA_APP_SECRET");
        /* QQ和Qzone appid appkey */
        PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
    }

    public void showShareDialog(QTSong pSong) {
        // A new dialog is built on every call, so the song's title, text and link are fixed when
        // the menu opens.
        QTShareMenu menu = new QTShareMenu(mActivity, R.style.MyDialog, pSong);
        menu.showDialog();
    }

    /**
     * 更多（分享）菜单
     */
    private class QTShareMenu extends Dialog implements UMShareListener {

        /**
         * Channel codes are compared with equals in getTextStr, getImgRes and getUnitListener; any
         * other value, including the empty string used for padding cells, falls to the WeChat
         * friend branch.
         */
        public static final String CHANNEL_WX_FRIEND = "1";//微信好友
        public static final String CHANNEL_WX_CIRCLE = "2";//微信圈
        public static final String CHANNEL_QQ = "3";//QQ
        public static final String CHANNEL_SINA = "4";//新浪微博
        public static final String CHANNEL_COPY = "5";//复制

        /**
         * This order is the order the cells appear, left to right and then row by row, four per
         * row.
         */
        private String[] mChannelArr = {CHANNEL_WX_FRIEND, CHANNEL_WX_CIRCLE, CHANNEL_QQ, CHANNEL_SINA, CHANNEL_COPY};
        private LinearLayout mRootLayout;
        private Activity mActivity;
        //分享信息
        private String mTitle, mContent, mUrlStr;

        public QTShareMenu(Activity pActivity, int themeResId, QTSong pSong) {
            super(pActivity, themeResId);
            mActivity = pActivity;
            // Android requires window features to be requested before content is set, so this
            // stays in the constructor, ahead of setContentView in showDialog.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            mTitle = pSong.getSongName();
            // share_content and share_song_address are format strings: the song name fills the
            // text and the song id fills the link, which the copy cell also uses.
            mContent = String.format(pActivity.getResources().getString(R.string.share_content), pSong.getSongName());
            mUrlStr = String.format(pActivity.getResources().getString(R.string.share_song_address), pSong.getSongId());
        }

        @Override
        public void setContentView(View view) {
            // Because init is called from this override, the channel grid is built at the moment
            // the content view is set; showDialog relies on that order.
            super.setContentView(view);
            init(view);
        }

        public void showDialog() {
            setContentView(LayoutInflater.from(getContext()).inflate(R.layout.view_share_menu, null));
            Window window = this.getWindow();
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.menuAnimation);
            // Padding and width are adjusted after show; the width is set to the full default
            // display width so the menu spans the bottom of the screen.
            this.show();
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = window.getAttributes();
            WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
            // 设置菜单的宽度
            lp.width = wm.getDefaultDisplay().getWidth();
            window.setAttributes(lp);
        }

        private void init(View view) {
            // view_share_menu must contain menu_cancel and menu_root_layout; the cancel text only
            // dismisses the dialog.
            TextView cancel = (TextView) view.findViewById(R.id.menu_cancel);
            mRootLayout = (LinearLayout) view.findViewById(R.id.menu_root_layout);

            createContentView();

            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                }
            });
        }

        /**
         * Worked case with five channels: the first four cells fill a row, which is inserted two
         * positions before the end of the root. The copy cell starts a second row, which is padded
         * with three invisible cells to keep four equal widths and then inserted the same way.
         * Because getChildCount() - 2 is read after the first insert, both rows sit, in order,
         * ahead of the root's last two children from the inflated layout.
         */
        private void createContentView() {
            LinearLayout rowLayout = createRowLayout();
            for (int index = 0; index < mChannelArr.length; index++) {
                String channel = mChannelArr[index];
                View view = createUnitView(channel);
                rowLayout.addView(view);
                if (rowLayout.getChildCount() == 4) {
                    mRootLayout.addView(rowLayout, mRootLayout.getChildCount() - 2);
                    rowLayout = createRowLayout();
                }
            }
            if (rowLayout.getChildCount() != 4) {// 如果最后一行不够右边用隐藏的view补
                int len = 4 - rowLayout.getChildCount();
                for (int index = 0; index < len; index++) {
                    View view = createUnitView("");
                    view.setVisibility(View.INVISIBLE);
                    rowLayout.addView(view);
                }
            }
            // With an empty root, the final row is not added at all.
            if (mRootLayout.getChildCount() != 0) {// 除去取消按钮之外还有其它布局存在
                mRootLayout.addView(rowLayout, mRootLayout.getChildCount() - 2);
            }
        }

        private LinearLayout createRowLayout() {
            LinearLayout rowLayout = new LinearLayout(mActivity);
            // Each row is 130 dp tall, converted to pixels by DensityUtil, and centres its cells.
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(130));
            rowLayout.setLayoutParams(params);
            rowLayout.setBackgroundColor(mActivity.getResources().getColor(R.color.head_bg_color));
            rowLayout.setGravity(Gravity.CENTER);
            rowLayout.setOrientation(LinearLayout.HORIZONTAL);
            return rowLayout;
        }

        private LinearLayout createUnitView(String channel) {
            // 父布局参数
            LinearLayout.LayoutParams parentParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
            LinearLayout linearLayout = new LinearLayout(mActivity);
            linearLayout.setLayoutParams(parentParams);
            linearLayout.setOrientation(LinearLayout.VERTICAL);
            linearLayout.setGravity(Gravity.CENTER);
            linearLayout.setOnClickListener(getUnitListener(channel));

            // 图像的布局
            ImageView imageView = new ImageView(mActivity);
            // A 58 dp square icon on the bg_menu background, centred without scaling.
            imageView.setLayoutParams(new ViewGroup.LayoutParams(DensityUtil.dip2px(58), DensityUtil.dip2px(58)));
            imageView.setScaleType(ImageView.ScaleType.CENTER);
            imageView.setBackgroundResource(R.drawable.bg_menu);
            imageView.setImageResource(getImgRes(channel));

            // 文字的布局
            LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams
                    .WRAP_CONTENT);
            // Leaves 15 dp between the icon and the 15 sp serif label.
            textParams.topMargin = DensityUtil.dip2px(15);
            TextView textView = new TextView(mActivity);
            textView.setLayoutParams(textParams);
            textView.setGravity(Gravity.CENTER);
            textView.setTextColor(mActivity.getResources().getColor(R.color.black_2d3037));
            textView.setTypeface(Typeface.SERIF);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            textView.setText(getTextStr(channel));

            linearLayout.addView(imageView);
            linearLayout.addView(textView);
            return linearLayout;
        }

        private void shareWithChannel(SHARE_MEDIA pShareMedia) {
            // The dialog itself is the callback, so onResult, onError or onCancel reports the
            // outcome by naming the platform. Every platform receives the same text, title, target
            // link and ic_share image.
            new ShareAction(mActivity).setPlatform(pShareMedia).setCallback   // 回调监听器
                    (this).withText(mContent).withTitle(mTitle).withTargetUrl(mUrlStr).withMedia(new UMImage(mActivity, R.drawable.ic_share)).share();
        }

        private String getTextStr(String channel) {
            String str;
            if (channel.equals(CHANNEL_COPY)) {
                str = mActivity.getResources().getString(R.string.share_copy);
            } else if (channel.equals(CHANNEL_QQ)) {
                str = mActivity.getResources().getString(R.string.share_qq_friend);
            } else if (channel.equals(CHANNEL_SINA)) {
                str = mActivity.getResources().getString(R.string.share_sina_weibo);
            } else if (channel.equals(CHANNEL_WX_CIRCLE)) {
                str = mActivity.getResources().getString(R.string.share_circle_of_friend);
            } else {
                str = mActivity.getResources().getString(R.string.share_weixin_friend);
            }

            return str;
        }

        private int getImgRes(String channel) {
            int imgRes;
            if (channel.equals(CHANNEL_COPY)) {
                imgRes = R.drawable.ic_share_copy_link;
            } else if (channel.equals(CHANNEL_QQ)) {
                imgRes = R.drawable.ic_share_qq_friend;
            } else if (channel.equals(CHANNEL_SINA)) {
                imgRes = R.drawable.ic_share_sina;
            } else if (channel.equals(CHANNEL_WX_CIRCLE)) {
                imgRes = R.drawable.ic_share_weixin_circle;
            } else {
                imgRes = R.drawable.ic_share_wexin_friend;
            }

            return imgRes;
        }

        /**
         * Each cell gets its own listener, and every branch dismisses the dialog after acting.
         */
        private View.OnClickListener getUnitListener(String channel) {
            View.OnClickListener onClickListener;

            if (channel.equals(CHANNEL_COPY)) {
                onClickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Copy writes mUrlStr to the clipboard as plain text and confirms with a
                        // toast before closing.
                        ClipboardManager clip = (ClipboardManager) mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
                        clip.setText(mUrlStr);
                        Toast.makeText(getContext(), "复制成功!", Toast.LENGTH_SHORT).show();
                        dismiss();
                    }
                };
            } else if (channel.equals(CHANNEL_QQ)) {
                onClickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        shareWithChannel(SHARE_MEDIA.QQ);
                        dismiss();
                    }
                };
            } else if (channel.equals(CHANNEL_SINA)) {
                onClickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        shareWithChannel(SHARE_MEDIA.SINA);
                        dismiss();
                    }
                };
            } else if (channel.equals(CHANNEL_WX_CIRCLE)) {
                onClickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        shareWithChannel(SHARE_MEDIA.WEIXIN_CIRCLE);
                        dismiss();
                    }
                };
            } else {
                onClickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        shareWithChannel(SHARE_MEDIA.WEIXIN);
                        dismiss();
                    }
                };
            }

            return onClickListener;
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            // The toast uses the activity, which outlives the dialog that is dismissed right after
            // the share starts.
            Toast.makeText(mActivity, platform + " 分享成功啦", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(mActivity, platform + " 分享失败啦", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(mActivity, platform + " 分享取消了", Toast.LENGTH_SHORT).show();
        }
    }
}
