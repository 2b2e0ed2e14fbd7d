package com.qihoo.around.fragment;

import android.view.animation.Animation;

/**
 * Fade-in listener of the built-in splash: when the container has faded in, the frame animation
 * starts and a background thread waits for its transition frame before the splash goes away.
 */
class SplashAnimationListener implements Animation.AnimationListener {

    final SplashFragment fragment;

    SplashAnimationListener(SplashFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        fragment.frameAnimation.start();
        new Thread(new SplashTransitionRunnable(this)).start();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
