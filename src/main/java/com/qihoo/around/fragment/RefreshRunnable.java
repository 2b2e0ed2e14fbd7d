/*
 * Runnable that makes the home page fragment request its cards again each time it runs.
 */
package com.qihoo.around.fragment;

class RefreshRunnable implements Runnable {

    final TabHomePageFragment fragment;

    RefreshRunnable(TabHomePageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.requestCards();
    }
}
