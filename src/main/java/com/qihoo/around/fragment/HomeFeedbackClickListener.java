/*
 * Handles a tap on the home page's feedback entry: it records a statistics event, then posts a
 * WebViewBridge.ConfigData on the global event bus carrying a 360around URI and the title 意见反馈 for
 * a subscriber to open.
 */
package com.qihoo.around.fragment;

import android.view.View;

import com.qihoo.around._public.events.WebViewBridge;
import com.qihoo.around._public.eventbus.QEventBus;
import com.qihoo.around._public.network.PushHelper;

//意见反馈
class HomeFeedbackClickListener implements View.OnClickListener {

    final TabHomePageFragment homeFragment;

    HomeFeedbackClickListener(TabHomePageFragment homeFragment) {
        this.homeFragment = homeFragment;
    }


    @Override
    public void onClick(View v) {
        PushHelper.recordEvent(PushHelper.StatEvent.HomeFeed);
        // The inner url value is percent-encoded, so its slashes, colon and query stay one query
        // parameter of the outer 360around URI.
        QEventBus.getEventBus().post(new WebViewBridge.ConfigData(
            "360around://com.qihoo.around.feedback/?title=意见反馈&url=http%3a%2f%2ffeedback.example%2ffeedback.html%3fproduct%3d360around",
            false, "意见反馈", false));
    }
}
