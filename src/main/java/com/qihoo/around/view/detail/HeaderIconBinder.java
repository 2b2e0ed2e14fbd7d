/*
 * Shows the section title. When the owner has a type index, it also adds a left drawable with
 * resource-defined padding.
 */
package com.qihoo.around.view.detail;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.qihoo.around.R;

class HeaderIconBinder extends DetailItem {

    final SectionHeaderView owner;

    HeaderIconBinder(SectionHeaderView owner) {
        this.owner = owner;
    }

    @Override
    public void bindView(View view) {
        setText(owner.title, view);
        if (owner.hasTypeIndex()) {
            // typeIndex is used directly as a drawable resource id, so it must be a valid one
            // whenever hasTypeIndex() is true.
            setLeftDrawable(owner.context.getResources().getDrawable(owner.typeIndex), view);
            setDrawablePadding(owner.context.getResources().getDimensionPixelSize(R.dimen.module_icon_text_padding), view);
        } else {
            // Clears the left drawable so one set by an earlier bind does not stay on the view.
            setLeftDrawable((Drawable)null, view);
        }

    }
}
