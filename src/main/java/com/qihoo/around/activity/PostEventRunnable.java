/*
 * Posts a new WebInfoEvent, created as an inner instance of the settings web info activity, to the
 * event bus when run.
 */
package com.qihoo.around.activity;

import com.qihoo.around._public.eventbus.QEventBus;

/**
 * 发送WebInfo事件
 *
 */
class PostEventRunnable implements Runnable {
    final SettingWebInfoActivity activity;

    PostEventRunnable(SettingWebInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        QEventBus.getEventBus().post(activity.new WebInfoEvent());
    }
}
