/* Stand-in for the account SDK's loading dialog: with a delay set, it closes itself that many
 * milliseconds after it is shown; release() drops a pending close. */
package com.qihoo360.accounts.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class LoadingDialog2 extends Dialog {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int delay;
    private final Runnable closer = new Runnable() {
        @Override
        public void run() {
            if (isShowing()) {
                dismiss();
            }
        }
    };

    public LoadingDialog2(Context context, int theme) {
        super(context, theme);
    }

    public void setDelay(int delay) {
        this.delay = delay;
    }

    @Override
    public void show() {
        super.show();
        if (delay > 0) {
            handler.postDelayed(closer, delay);
        }
    }

    public void release() {
        handler.removeCallbacks(closer);
    }
}
