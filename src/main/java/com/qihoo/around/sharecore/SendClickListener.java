/*
 * Click handler for the Weibo send button: it runs the activity's share, hides the soft keyboard
 * and then finishes the activity.
 */
package com.qihoo.around.sharecore;

import android.content.Context;
import android.os.RemoteException;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class SendClickListener implements View.OnClickListener {
    final WeiboShareActivity activity;

    SendClickListener(WeiboShareActivity activity){
        this.activity=activity;
    }

    @Override
    public void onClick(View v) {
        try {
            // doShare runs before the keyboard is hidden; if it throws RemoteException the
            // keyboard step is skipped, but the activity is still finished below.
            activity.doShare();
            InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            if(imm.isActive()) {
                imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        activity.finish();
    }
}
