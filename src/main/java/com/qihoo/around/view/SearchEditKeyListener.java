package com.qihoo.around.view;

import android.view.KeyEvent;
import android.view.View;

class SearchEditKeyListener implements View.OnKeyListener {
    final SearchEditView searchEditView;

    SearchEditKeyListener(SearchEditView searchEditView) {
        this.searchEditView = searchEditView;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        boolean handled = false;
        // Runs search on every ENTER event, down or up, and consumes it. Other keys return false
        // so the field still handles them.
        if (keyCode == KeyEvent.KEYCODE_ENTER) {
            searchEditView.eventListener.onAction();
            handled = true;
        }
        return handled;
    }
}
