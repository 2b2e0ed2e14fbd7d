/*
 * Each bind sets the expand button's text from a string resource and the
 * promotion_more_button_down drawable on its right, both loaded through the owning card's context.
 */
package com.qihoo.around.view.detail;

import android.view.View;

import com.qihoo.around.R;

class ExpandButtonItem extends DetailItem {
    final ExpandableDetailCard card;

    ExpandButtonItem(ExpandableDetailCard card) {
        this.card = card;
    }

    @Override
    public void bindView(View convertView) {
        setText(card.context.getString(R.string.detail_item_expand), convertView);
        setRightDrawable(card.context.getResources().getDrawable(R.drawable.promotion_more_button_down), convertView);
    }

}
