/*
 * Adapts the Tencent IUiListener callbacks to the ShareActivity's complete, failed and canceled
 * handlers.
 */
package com.qihoo.around.sharecore;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

class QQShareListener implements IUiListener {
    final ShareActivity activity;

    QQShareListener(final ShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(UiError uiError) {
        if (uiError != null && uiError.errorDetail != null) {
        }
        // A null UiError gives onShareFailed a null exception; otherwise its errorMessage, which
        // may itself be null, becomes the exception message.
        activity.onShareFailed(uiError == null ? null : new Exception(uiError.errorMessage));
    }

    @Override
    public void onComplete(Object response) {
        // The response object is handed on unchanged.
        activity.onShareComplete(response);
    }

    @Override
    public void onCancel() {
        activity.onShareCanceled();
    }
}
