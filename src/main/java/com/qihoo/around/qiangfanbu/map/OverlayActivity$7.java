/*
 * Keeps OverlayActivity's mQiangAnimView visible only while an animation runs: the view is shown
 * when the animation starts and hidden when it ends.
 */
package com.qihoo.around.qiangfanbu.map;

import android.view.animation.Animation;

class OverlayActivity$7 implements Animation.AnimationListener
{
    final OverlayActivity activity;
    
    OverlayActivity$7(final OverlayActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onAnimationEnd(final Animation animation) {
        // 8 is View.GONE, so the view also stops taking layout space.
        this.activity.mQiangAnimView.setVisibility(8);
    }
    
    @Override
    public void onAnimationRepeat(final Animation animation) {
    }
    
    @Override
    public void onAnimationStart(final Animation animation) {
        // 0 is View.VISIBLE.
        this.activity.mQiangAnimView.setVisibility(0);
    }
}
