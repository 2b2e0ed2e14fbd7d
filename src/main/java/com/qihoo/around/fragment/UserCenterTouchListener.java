/*
 * Forwards every touch it receives to the order view pager and returns the pager's result, so the
 * touch counts as handled exactly when the pager handles it.
 */
package com.qihoo.around.fragment;

import android.view.MotionEvent;
import android.view.View;

class UserCenterTouchListener implements View.OnTouchListener {

    final TabUserCenterFragment fragment;

    UserCenterTouchListener(TabUserCenterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return fragment.orderViewPager.dispatchTouchEvent(event);
    }
}
