/*
 * Dialog that puts its own title-and-content frame into the window. Callers place their content
 * inside that frame. Button texts and listeners are stored and passed through updateButtons, which
 * picks the single or the double button row. The Positive/Negative and First/Second setters are
 * aliases of the Confirm and Cancel setters.
 */
package com.valvifen.wallet.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvifen.wallet.QPWalletR;
import com.garvotor.framework.ui.SafeClickListener;

/**
 * Wallet dialog (layout qp_wallet_titlecontent_dialog): a title with a back arrow, a content area
 * and one or two buttons. A button given null text is hidden; with one button left it takes the
 * whole width.
 */
public class BaseDialog extends Dialog {

    /** The back arrow left of the title; hidden until a subclass shows it. */
    protected View cancelButton;
    /** The same arrow, under the name the card picker uses. */
    protected View closeButton;

    private final TextView titleView;
    private final LinearLayout contentLayout;
    private final View singleLayout;
    private final View doubleLayout;
    private final Button singleButton;
    private final Button confirmButton;
    private final Button secondButton;

    /**
     * A null text means that button is not shown, and updateButtons decides the layout from these
     * two texts.
     */
    private String confirmText;
    private SafeClickListener confirmListener;
    private String cancelText;
    private SafeClickListener cancelListener;

    public BaseDialog(Context context) {
        super(context, QPWalletR.style.GarvoTorCustomDialogTheme);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View frame = View.inflate(context, QPWalletR.layout.qp_wallet_titlecontent_dialog, null);
        // Calls super.setContentView because the override below adds views to contentLayout. That
        // field is not assigned yet at this point, so the override would fail.
        super.setContentView(frame);
        Window window = getWindow();
        if (window != null) {
            // The window background is made transparent so that only the inflated frame is drawn.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        titleView = (TextView) frame.findViewById(QPWalletR.id.tv_dialog_title);
        cancelButton = frame.findViewById(QPWalletR.id.iv_dialog_back);
        // Both fields refer to the same view, so hiding or showing one affects the other.
        closeButton = cancelButton;
        cancelButton.setVisibility(View.GONE);
        contentLayout = (LinearLayout) frame.findViewById(QPWalletR.id.ll_dialog_content);
        singleLayout = frame.findViewById(QPWalletR.id.ll_dialog_btn_single);
        doubleLayout = frame.findViewById(QPWalletR.id.ll_dialog_btn_double);
        singleButton = (Button) frame.findViewById(QPWalletR.id.btn_dialog);
        confirmButton = (Button) frame.findViewById(QPWalletR.id.btn_dialog_confirm);
        secondButton = (Button) frame.findViewById(QPWalletR.id.btn_dialog_cancel);
        // No texts are set yet, so this hides both button rows until a setter is called.
        updateButtons();
    }

    @Override
    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    @Override
    public void setContentView(View view) {
        // Any earlier content is cleared first, and passing null leaves the area empty.
        contentLayout.removeAllViews();
        if (view == null) {
            return;
        }
        // A view can have only one parent, and addView throws if it already has one, so the view
        // is detached from its old parent first.
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        contentLayout.addView(view, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
    }

    public void setConfirmButton(String text, SafeClickListener listener) {
        confirmText = text;
        confirmListener = listener;
        // Passing null text removes this button. The other button then takes the single full-width
        // row.
        updateButtons();
    }

    public void setCancelButton(String text, SafeClickListener listener) {
        cancelText = text;
        cancelListener = listener;
        updateButtons();
    }

    public void setPositiveButton(String text, SafeClickListener listener) {
        setConfirmButton(text, listener);
    }

    public void setNegativeButton(String text, SafeClickListener listener) {
        setCancelButton(text, listener);
    }

    public void setFirstButton(String text, SafeClickListener listener) {
        setConfirmButton(text, listener);
    }

    public void setSecondButton(String text, SafeClickListener listener) {
        setCancelButton(text, listener);
    }

    private void updateButtons() {
        if (confirmText != null && cancelText != null) {
            singleLayout.setVisibility(View.GONE);
            doubleLayout.setVisibility(View.VISIBLE);
            confirmButton.setText(confirmText);
            confirmButton.setOnClickListener(confirmListener);
            secondButton.setText(cancelText);
            secondButton.setOnClickListener(cancelListener);
        } else if (confirmText != null || cancelText != null) {
            doubleLayout.setVisibility(View.GONE);
            singleLayout.setVisibility(View.VISIBLE);
            singleButton.setText(confirmText != null ? confirmText : cancelText);
            singleButton.setOnClickListener(confirmText != null ? confirmListener : cancelListener);
        } else {
            singleLayout.setVisibility(View.GONE);
            doubleLayout.setVisibility(View.GONE);
        }
    }

    public void close() {
        try {
            // Any exception thrown by dismiss is caught and ignored.
            dismiss();
        } catch (Exception e) {
        }
    }

    public void dismissDialog() {
        // close is called only when the dialog is showing.
        if (isShowing()) {
            close();
        }
    }

    /**
     * Dismisses the dialog if it is showing, then drops the stored listeners. A later setter call
     * would reapply only the listener it is given.
     */
    public void release() {
        dismissDialog();
        confirmListener = null;
        cancelListener = null;
    }
}
