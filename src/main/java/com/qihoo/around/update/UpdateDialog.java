/*
 * Shows a version-update prompt as a dialog with a title, a message, and cancel and confirm
 * buttons. Callers fill it through the chained setters, or through showNewVersion for the title
 * and button labels, and then show it. Both buttons route to this dialog's own onClick, which runs
 * the matching optional listener and then dismisses the dialog.
 */
package com.qihoo.around.update;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.qihoo.around.QihooApplication;
import com.qihoo.around.R;

public class UpdateDialog extends Dialog implements View.OnClickListener {

    private TextView titleView;

    private TextView contentView;
    private Button cancelButton;
    private Button ensureButton;
    private View.OnClickListener ensureListener = null;
    private View.OnClickListener cancelListener = null;

    /**
     * The layout is inflated before any findViewById, because the four views come from it.
     * Touching outside does not close the dialog, so it stays up until a button is pressed or it
     * is otherwise cancelled or dismissed.
     */
    public UpdateDialog(Context context) {
        super(context, R.style.DIALOG_TRANSPARENCY);
        setContentView(R.layout.dialog_version_update);

        titleView = (TextView) findViewById(R.id.update_textView_title);

        contentView = (TextView) findViewById(R.id.update_content_message);
        cancelButton = (Button) findViewById(R.id.update_button_cancel);
        ensureButton = (Button) findViewById(R.id.update_button_ensure);

        cancelButton.setOnClickListener(this);
        ensureButton.setOnClickListener(this);
        setCanceledOnTouchOutside(false);

    }

    /**
     * With silence true, the title is a fixed string and version is not used. Otherwise
     * find_new_install is used as a format pattern with version as its argument. Both button
     * labels are reset on every call.
     */
    public void showNewVersion(boolean silence, String version) {
        setTitleText(silence ? QihooApplication.getInstance()
                .getString(R.string.find_new_install_silence)
                : String.format(
                        QihooApplication.getInstance().getString(
                                R.string.find_new_install), version));

        cancelButton.setText(R.string.cancel);
        ensureButton.setText(R.string.update_now_silence);
    }

    /**
     * A null text or a missing title view leaves the title unchanged.
     */
    public void setTitleText(String text) {
        if (text != null && titleView != null) {
            titleView.setText(text);
        }
    }

    public UpdateDialog setTitleAndContent(String title, String content) {
        if (title != null && titleView != null) {
            titleView.setText(title);
        }
        if (content != null && contentView != null) {
            contentView.setText(content);
        }
        return this;
    }

    public UpdateDialog setContentText(String text) {
        if (text != null && contentView != null) {
            contentView.setText(text);
        }
        return this;
    }

    public UpdateDialog setEnsureListener(View.OnClickListener ensureListener) {
        this.ensureListener = ensureListener;
        return this;
    }

    public UpdateDialog setCancelListener(View.OnClickListener cancelListener) {
        this.cancelListener = cancelListener;
        return this;
    }

    /**
     * The listener runs before dismiss. Dismiss runs for any click that reaches here, even when no
     * listener is set for that button.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.update_button_cancel) {
            if (cancelListener != null) {
                cancelListener.onClick(v);
            }

        } else if (id == R.id.update_button_ensure) {
            if (ensureListener != null) {
                ensureListener.onClick(v);
            }

        }
        dismiss();
    }

}
