/*
 * Applies the fade states posted by AlphabetIndexView: message 1 makes the index strip opaque,
 * message 2 returns it to 0.3, and each one redraws the parent list.
 */
package com.qihoo.around.view;

import android.os.Handler;
import android.os.Message;

class IndexHandler extends Handler {
    final AlphabetIndexView indexView;

    IndexHandler(AlphabetIndexView view) {
        this.indexView = view;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 1:
                indexView.alpha = 1f;
                indexView.listView.invalidate();
                break;
            case 2:
                indexView.alpha = 0.3f;
                indexView.listView.invalidate();
                break;
        }

    }
}
