/*
 * Runnable that makes the home page fragment's bottom layout visible; because it changes a view,
 * it must run on the UI thread.
 */
package com.qihoo.around.fragment;

import android.view.View;

class ShowViewRunnable implements Runnable {

    final TabHomePageFragment fragment;

    ShowViewRunnable(TabHomePageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.bottomLayout.setVisibility(View.VISIBLE);
    }
}
