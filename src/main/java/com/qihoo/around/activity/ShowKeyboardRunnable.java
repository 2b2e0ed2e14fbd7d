package com.qihoo.around.activity;

/** Shows the keyboard for the search field (posted 100 ms after the field takes focus). */
class ShowKeyboardRunnable implements Runnable {
    final LocationFloatActivity activity;

    ShowKeyboardRunnable(LocationFloatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.setKeyboardShown(activity.searchEditView.getEditText(), true);
    }
}
