package com.fendevel.radio.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

/**
 * ImageView that turns round, like a playing record, between startDisplayAnimation and
 * stopDisplayAnimation.
 */
public class QTAnimView extends ImageView {

    public QTAnimView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startDisplayAnimation() {
        // Starting again while it turns would restart the turn from 0 degrees.
        if (getAnimation() == null) {
            Animation rotate = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            rotate.setDuration(3000);
            rotate.setRepeatCount(Animation.INFINITE);
            rotate.setInterpolator(new LinearInterpolator());
            startAnimation(rotate);
        }
    }

    public void stopDisplayAnimation() {
        clearAnimation();
    }
}
