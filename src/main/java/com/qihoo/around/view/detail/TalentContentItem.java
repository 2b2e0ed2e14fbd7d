/*
 * Shows the article brief after HTML parsing, so markup is stripped and only its plain text
 * remains.
 */
package com.qihoo.around.view.detail;

import android.text.Html;
import android.view.View;

class TalentContentItem extends DetailItem {

    final ArticleView owner;

    TalentContentItem(ArticleView owner) {
        this.owner = owner;
    }

    @Override
    public void bindView(View view) {
        setText(Html.fromHtml(owner.brief).toString(),view);
    }
}
