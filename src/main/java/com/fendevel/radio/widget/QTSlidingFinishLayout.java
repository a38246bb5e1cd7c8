package com.fendevel.radio.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Scroller;

/**
 * Layout whose content follows a horizontal drag on the touch view. Released within half its
 * width, the content springs back; released past that, it slides out and the listener is told.
 */
public class QTSlidingFinishLayout extends RelativeLayout implements View.OnTouchListener {

    private static final int SLIDE_TIME = 250;

    private final Scroller mScroller;
    private OnSlidingFinishListener mListener;
    private float mDownX;

    public QTSlidingFinishLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScroller = new Scroller(context);
    }

    public void setOnSlidingFinishListener(OnSlidingFinishListener listener) {
        mListener = listener;
    }

    /**
     * 设置接收滑动手势的 View
     */
    public void setTouchView(View touchView) {
        touchView.setOnTouchListener(this);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Raw coordinates, because the touch view itself moves with the content.
        int distance = (int) (event.getRawX() - mDownX);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getRawX();
                break;
            case MotionEvent.ACTION_MOVE:
                scrollTo(-distance, 0);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (Math.abs(distance) > getWidth() / 2) {
                    // 滑出并结束
                    slideTo(distance > 0 ? -getWidth() : getWidth(), true);
                } else {
                    slideTo(0, false);
                }
                break;
        }
        return true;
    }

    /**
     * Scrolls the content to scrollX over SLIDE_TIME, a step each frame.
     */
    private void slideTo(int scrollX, final boolean finish) {
        mScroller.startScroll(getScrollX(), 0, scrollX - getScrollX(), 0, SLIDE_TIME);
        postOnAnimation(new Runnable() {
            @Override
            public void run() {
                boolean more = mScroller.computeScrollOffset();
                scrollTo(mScroller.getCurrX(), 0);
                if (more) {
                    postOnAnimation(this);
                } else if (finish && mListener != null) {
                    mListener.onSlidingFinish();
                }
            }
        });
    }

    public interface OnSlidingFinishListener {
        void onSlidingFinish();
    }
}
