/*
 * Scroller that scales every startScroll duration by a settable factor; for example, a factor of 2
 * turns 250 ms into 500.
 */
package com.qihoo.around.view;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

public class SpeedScroller extends Scroller {

    private double scaleFactor = 1;

    public SpeedScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    public void setScaleFactor(double f) {
        this.scaleFactor = f;
    }

    @Override
    public void startScroll(int x, int y, int dx, int dy, int duration) {
        // The product is truncated, so a factor of 0.5 on 333 ms gives 166.
        super.startScroll(x, y, dx, dy, (int) (duration * scaleFactor));
    }
}
