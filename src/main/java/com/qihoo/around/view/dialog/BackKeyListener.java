/*
 * Key listener for a ChangeHeaderDialog that closes it when Menu or Back is pressed down.
 */
package com.qihoo.around.view.dialog;

import android.content.DialogInterface;
import android.view.KeyEvent;

class BackKeyListener implements DialogInterface.OnKeyListener {

    final ChangeHeaderDialog owner;

    BackKeyListener(ChangeHeaderDialog ownerChangeHeaderDialog) {
        owner = ownerChangeHeaderDialog;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Returns true for every key, so the dialog consumes all key events, not only these two;
        // the key-up of Menu or Back is swallowed without closing again.
        if (keyCode == KeyEvent.KEYCODE_MENU
                || keyCode == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                owner.close();
            }
        }
        return true;
    }
}
