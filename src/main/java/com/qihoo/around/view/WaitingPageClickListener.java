/*
 * Retries the waiting page on click: only when a retryListener is set is it notified and then
 * reload() run; otherwise the click does nothing.
 */
package com.qihoo.around.view;

import android.view.View;

class WaitingPageClickListener implements View.OnClickListener {
    final WaitingPage waitingPage;

    WaitingPageClickListener(WaitingPage waitingPage) {
        this.waitingPage = waitingPage;
    }

    @Override
    public void onClick(View v) {
        if (waitingPage.retryListener != null) {
            waitingPage.retryListener.onRetry();
            waitingPage.reload();
        }
    }
}
