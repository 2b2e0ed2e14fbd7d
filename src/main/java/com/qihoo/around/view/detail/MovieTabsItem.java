/*
 * Attaches a new MovieTabClickListener to the card's VariLengthTab on every bind, so tab taps
 * update the grid or the empty message.
 */
package com.qihoo.around.view.detail;

import android.view.View;

import com.qihoo.around.view.VariLengthTab;

class MovieTabsItem extends DetailItem {
    final MovieModule owner;

    MovieTabsItem(MovieModule owner) {
        this.owner = owner;
    }

    @Override
    public void bindView(View convertView) {
        ((VariLengthTab) convertView).setOnItemClickListener(new MovieTabClickListener(this));
    }
}
