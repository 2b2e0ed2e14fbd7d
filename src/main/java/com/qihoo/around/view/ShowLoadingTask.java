/*
 * Starts a CircleLoadingView's animation and marks it running when the view is shown, and
 * otherwise stops the animation.
 */
package com.qihoo.around.view;

class ShowLoadingTask implements Runnable {
    final CircleLoadingView view;

    ShowLoadingTask(CircleLoadingView view) {
        this.view = view;
    }

    @Override
    public void run() {
        if (this.view.isShown()) {
            view.running = true;
            view.animateLoading(true);
        } else {
            view.animateLoading(false);
        }
    }
}
