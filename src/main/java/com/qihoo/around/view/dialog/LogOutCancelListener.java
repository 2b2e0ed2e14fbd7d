/*
 * Click handler for the cancel row that closes its LogOutDialog through BottomDialog.close.
 */
package com.qihoo.around.view.dialog;

import android.view.View;

class LogOutCancelListener implements View.OnClickListener {

    final LogOutDialog owner;

    LogOutCancelListener(LogOutDialog ownerLogOutDialog) {
        owner = ownerLogOutDialog;
    }

    @Override
    public void onClick(View v) {
        owner.close();
    }

}
