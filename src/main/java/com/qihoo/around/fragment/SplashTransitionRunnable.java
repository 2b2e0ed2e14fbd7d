/*
 * Ends the splash sequence. It waits until the frame animation shows frame 20, signals the
 * fragment's handler, waits 1.5 s, then removes the splash fragment and posts a FragmentEvent for
 * TabBaseFragment.
 */
package com.qihoo.around.fragment;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.qihoo.around._public.eventbus.QEventBus;
import com.qihoo.around.event.EventMessages;

class SplashTransitionRunnable implements Runnable {

    final SplashAnimationListener owner;

    SplashTransitionRunnable(SplashAnimationListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {

        // Polls every 60 ms by comparing drawables; an interruption is only logged and the wait
        // continues. These sleeps block their thread, so this runnable must not run on the UI
        // thread.
        while (!owner.fragment.frameAnimation.getCurrent().equals(owner.fragment.frameAnimation.getFrame(20))) {
            try {
                Thread.sleep(60);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        // Message 0 goes out as soon as frame 20 is showing, and the removal follows 1500 ms
        // later.
        owner.fragment.handler.sendEmptyMessage(0);
        try {
            Thread.sleep(1500);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        FragmentManager fragmentManager = owner.fragment.getFragmentManager();
        // The FragmentEvent is posted in both branches; only the removal needs a FragmentManager.
        if (fragmentManager == null) {
            QEventBus.getEventBus().post(new EventMessages.FragmentEvent(TabBaseFragment.class, false));
        } else {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.remove(owner.fragment);
            // commitAllowingStateLoss lets the removal go through even after the activity has
            // saved its state.
            transaction.commitAllowingStateLoss();
            QEventBus.getEventBus().post(new EventMessages.FragmentEvent(TabBaseFragment.class, false));
        }
    }
}
