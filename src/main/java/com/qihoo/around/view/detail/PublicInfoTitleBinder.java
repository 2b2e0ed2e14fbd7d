/*
 * Parses the owner's title as HTML and shows only the resulting plain text, so markup never
 * reaches the view.
 */
package com.qihoo.around.view.detail;

import android.text.Html;
import android.view.View;

class PublicInfoTitleBinder extends DetailItem {

    final MapActivityView owner;

    PublicInfoTitleBinder(MapActivityView owner) {
        this.owner = owner;
    }

    @Override
    public void bindView(View view) {
        setText(Html.fromHtml(owner.title).toString(), view);
    }
}
