/*
 * Binds the article title into a text view, showing empty text when the title is null.
 */
package com.qihoo.around.view.detail;

import android.view.View;

class TalentTitleItem extends DetailItem {

    final ArticleView owner;

    TalentTitleItem(ArticleView owner) {
        this.owner = owner;
    }

    @Override
    public void bindView(View view) {
        setText(owner.title, view);
    }
}
