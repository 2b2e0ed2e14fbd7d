/*
 * Handles taps on the search box's clear control: a cleanClickListener set on the SearchEditView
 * takes over entirely; otherwise the text is emptied and, if the field was not focused, it gets
 * focus and the soft keyboard is shown.
 */
package com.qihoo.around.view;

import android.view.View;

import com.qihoo.around.QihooApplication;
import com.qihoo.around.util.KeyboardUtil;

class SearchClearClickListener implements View.OnClickListener {
    final SearchEditView searchEditView;

    SearchClearClickListener(SearchEditView searchEditView) {
        this.searchEditView = searchEditView;
    }

    @Override
    public void onClick(View v) {
        if (null != searchEditView.cleanClickListener) {
            searchEditView.cleanClickListener.onClick(v);
        } else {
            searchEditView.editText.setText("");
            if (!searchEditView.editText.isFocused()) {
                searchEditView.editText.requestFocus();
                KeyboardUtil.toggleKeyboard(QihooApplication.getInstance(), searchEditView.editText, true);
            }
        }
    }
}
