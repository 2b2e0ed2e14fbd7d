/*
 * Click listener for the home page fragment whose onClick does nothing, so any click it receives
 * is swallowed.
 */
package com.qihoo.around.fragment;

import android.view.View;

class EmptyClickListener implements View.OnClickListener {

    final TabHomePageFragment fragment;

    EmptyClickListener(TabHomePageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {

    }
}
