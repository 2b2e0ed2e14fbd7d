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
        // Runs search once on ENTER key-down and consumes both down and up. Other keys return false
        // so the field still handles them.
        if (keyCode == KeyEvent.KEYCODE_ENTER) {
            if (event.getAction() == KeyEvent.ACTION_DOWN && searchEditView.eventListener != null) {
                searchEditView.eventListener.onAction();
            }
            handled = true;
        }
        return handled;
    }
}
