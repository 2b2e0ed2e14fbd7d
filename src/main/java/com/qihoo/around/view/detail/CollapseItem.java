/*
 * Binds the collapse label from string resources and puts the collapse drawable to the right of
 * the text, using the owning expand section's context.
 */
package com.qihoo.around.view.detail;

import android.view.View;

import com.qihoo.around.R;

class CollapseItem extends DetailItem {

    final ExpandSection owner;

    CollapseItem(ExpandSection owner) {
        this.owner = owner;
    }

    @Override
    public void bindView(View view) {
        setText(owner.context.getString(R.string.detail_item_collapse), view);
        setRightDrawable(owner.context.getResources().getDrawable(R.drawable.collapse), view);
    }
}
