package com.fendevel.radio.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * Layout whose content follows a horizontal drag on the touch view. Released within half its
 * width, the content springs back; released past that, it slides out and the listener is told.
 */
public class QTSlidingFinishLayout extends RelativeLayout implements View.OnTouchListener {

    private static final long SLIDE_TIME = 250;

    private OnSlidingFinishListener mListener;
    private float mDownX;

    public QTSlidingFinishLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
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

    private void slideTo(int scrollX, final boolean finish) {
        ObjectAnimator animator = ObjectAnimator.ofInt(this, "scrollX", getScrollX(), scrollX).setDuration(SLIDE_TIME);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (finish && mListener != null) {
                    mListener.onSlidingFinish();
                }
            }
        });
        animator.start();
    }

    public interface OnSlidingFinishListener {
        void onSlidingFinish();
    }
}
