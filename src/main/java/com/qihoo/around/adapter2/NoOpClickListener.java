/*
 * Ignores every tap, so attaching it gives a view a click listener whose clicks have no effect.
 */
package com.qihoo.around.adapter2;

import android.view.View;

class NoOpClickListener implements View.OnClickListener {

    final AroundListAdapter adapter;

    NoOpClickListener(AroundListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        // 什么都不做
    }
}
