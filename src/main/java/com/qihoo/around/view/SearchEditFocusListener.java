/*
 * Hides the hint while the search field has focus and restores the SearchEditView's hintText when
 * focus leaves; an empty or null hintText leaves the blank hint in place.
 */
package com.qihoo.around.view;

import android.text.TextUtils;
import android.view.View;

class SearchEditFocusListener implements View.OnFocusChangeListener {
    final SearchEditView searchEditView;

    SearchEditFocusListener(SearchEditView searchEditView) {
        this.searchEditView = searchEditView;
    }

    @Override
    public void onFocusChange(View v, boolean hasfocus) {
        if (hasfocus) {
            searchEditView.editText.setHint("");
        } else {
            if (!TextUtils.isEmpty(searchEditView.hintText)) {
                searchEditView.editText.setHint(searchEditView.hintText);
            }
        }
    }
}
