/*
 * Wraps the platform AlertDialog.Builder so the rebate screens can build a confirm dialog by
 * chaining setters and then calling show. Each setter passes its value to the wrapped builder and
 * returns this Builder, so calls can be chained in any order before show.
 */
package com.qihoo.around.fanbu.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * The confirm dialog of the rebate screens: title, message and up to two buttons.
 */
public class QihooDialog {

    /** A button listener; the dialog closes after it runs. */
    public interface OnClickListener extends DialogInterface.OnClickListener {
    }

    /**
     * Holds one AlertDialog.Builder for its whole life, so calling show twice builds two separate
     * dialogs from the same settings.
     */
    public static class Builder {
        private final AlertDialog.Builder builder;

        public Builder(Context context) {
            builder = new AlertDialog.Builder(context);
        }

        public Builder setTitle(int titleId) {
            builder.setTitle(titleId);
            return this;
        }

        public Builder setTitle(CharSequence title) {
            builder.setTitle(title);
            return this;
        }

        public Builder setMessage(int messageId) {
            builder.setMessage(messageId);
            return this;
        }

        public Builder setMessage(CharSequence message) {
            builder.setMessage(message);
            return this;
        }

        public Builder setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
            builder.setPositiveButton(textId, listener);
            return this;
        }

        public Builder setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
            builder.setNegativeButton(textId, listener);
            return this;
        }

        /**
         * Creates the dialog and displays it at once, returning it so the caller can dismiss it
         * later.
         */
        public AlertDialog show() {
            return builder.show();
        }
    }
}
