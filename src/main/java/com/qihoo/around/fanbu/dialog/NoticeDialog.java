package com.qihoo.around.fanbu.dialog;

import android.app.Dialog;
import android.content.Context;

/**
 * A dialog showing one of the notice layouts (consumer notice, account frozen); the caller wires
 * its buttons through findViewById.
 */
public class NoticeDialog extends Dialog {

    public NoticeDialog(Context context, int layoutResId, int themeResId) {
        super(context, themeResId);
        setContentView(layoutResId);
        setCanceledOnTouchOutside(false);
    }
}
