/*
 * Detail item whose only work is binding the book_icon drawable into its view when bound.
 */
package com.qihoo.around.view.detail;

import android.view.View;

import com.qihoo.around.R;

class BookIconItem extends DetailItem {
    final PoiDetailItems owner;

    BookIconItem(PoiDetailItems owner) {
        this.owner = owner;
    }

    @Override
    public void bindView(View view) {
        setImageResource(R.drawable.book_icon, view);
    }
}
