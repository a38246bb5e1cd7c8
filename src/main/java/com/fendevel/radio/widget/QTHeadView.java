/*
 * Custom head bar that inflates view_head into itself and keeps references to its title, rotating
 * display icon and state strip. The methods forward to those children. showHeadStateAnim shows the
 * strip and schedules one shared Runnable to hide it after STATE_SHOW_TIME.
 */
package com.fendevel.radio.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fendevel.radio.R;

/**
 * 顶部栏: back button (head_back_iv), title, and the display icon (head_radio_display) that turns
 * while music plays. showHeadStateAnim shows a state strip over the bar for a moment.
 */
public class QTHeadView extends RelativeLayout {

    /**
     * Milliseconds the state strip stays up.
     */
    private static final long STATE_SHOW_TIME = 2000;

    private final TextView mTitleTv;
    private final QTAnimView mDisplayAv;
    private final TextView mStateTv;

    /**
     * A single instance, so removeCallbacks can cancel a hide that is still pending.
     */
    private final Runnable mHideState = new Runnable() {
        @Override
        public void run() {
            mStateTv.setVisibility(View.GONE);
        }
    };

    public QTHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // inflate attaches view_head to this layout, so the findViewById calls below find its
        // children.
        inflate(context, R.layout.view_head, this);
        setBackgroundResource(R.color.head_bg_color);
        mTitleTv = (TextView) findViewById(R.id.head_title);
        mDisplayAv = (QTAnimView) findViewById(R.id.head_radio_display);
        mStateTv = (TextView) findViewById(R.id.head_state);
    }

    public void setTitle(String title) {
        mTitleTv.setText(title);
    }

    /**
     * Takes View.VISIBLE, INVISIBLE or GONE.
     */
    public void setBackVisibility(int visibility) {
        findViewById(R.id.head_back_iv).setVisibility(visibility);
    }

    public void startDisplayAnimation() {
        mDisplayAv.startDisplayAnimation();
    }

    public void stopDisplayAnimation() {
        mDisplayAv.stopDisplayAnimation();
    }

    /**
     * @param icon  状态图标
     * @param color 背景颜色资源
     * @param text  状态文字
     */
    public void showHeadStateAnim(int icon, int color, String text) {
        mStateTv.setCompoundDrawablesWithIntrinsicBounds(icon, 0, 0, 0);
        mStateTv.setBackgroundResource(color);
        mStateTv.setText(text);
        mStateTv.setVisibility(View.VISIBLE);
        // A new call restarts the timer: calls at 0 and 1500 ms hide the strip at 3500 ms, not at
        // 2000.
        removeCallbacks(mHideState);
        postDelayed(mHideState, STATE_SHOW_TIME);
    }
}
