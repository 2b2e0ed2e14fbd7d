/*
 * Fills the window with a transparent RelativeLayout root and places the caller's view in it. A
 * tap on the root outside the content closes the popup when cancelable; the content is made
 * clickable so taps on it stop there.
 */
package com.valvifen.wallet.view;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

/**
 * Full-window popup holding one view placed by RelativeLayout params (e.g. the index screen's
 * menu in the top-right corner). A touch outside the view closes it when cancelable.
 */
public class WalletPopup extends Dialog {

    private final RelativeLayout root;

    public WalletPopup(Activity activity) {
        super(activity);
        // Must come before setContentView, as Android requires window features to be requested
        // before content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        root = new RelativeLayout(activity);
        setContentView(root);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Transparent and full-size, so the root covers the whole screen and can catch taps
            // outside the content.
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        }
    }

    public void setContent(View content, RelativeLayout.LayoutParams params, final boolean cancelable) {
        root.removeAllViews();
        // A view with a parent cannot be added again; addView would throw IllegalStateException.
        if (content.getParent() != null) {
            ((ViewGroup) content.getParent()).removeView(content);
        }
        root.addView(content, params);
        // Taps on the content are consumed here and never reach the root's close listener.
        content.setClickable(true);
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cancelable) {
                    close();
                }
            }
        });
    }

    public void close() {
        // Any exception from dismiss is dropped, so close can be called in any state without a
        // check.
        try {
            dismiss();
        } catch (Exception e) {
        }
    }
}
