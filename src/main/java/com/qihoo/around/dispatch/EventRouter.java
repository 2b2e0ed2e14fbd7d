/*
 * Turns two kinds of bus events into activity launches on behalf of one BaseActivity. The
 * constructor registers the router on both the default bus and the bus named after AroundActivity,
 * so events posted to either bus reach the onEventMainThread handlers. release undoes both
 * registrations and drops the activity reference. setActivity swaps the activity used for intents
 * without registering again.
 */
package com.qihoo.around.dispatch;

import android.content.Intent;

import com.qihoo.around._public.events.WebViewBridge;
import com.qihoo.around._public.eventbus.QEventBus;
import com.qihoo.around.activity.AroundActivity;
import com.qihoo.around.activity.BaseActivity;
import com.qihoo.around.activity.BrowerActivity;
import com.qihoo.around.activity.LocationFloatActivity;
import com.qihoo.around.event.EventMessages;
import com.qihoo.around.util.AppUtil;
import com.qihoo.haosou.msearchpublic.util.Logger;

public class EventRouter {
    private BaseActivity activity = null;

    public EventRouter(BaseActivity activity) {
        this.activity = activity;
        QEventBus.getEventBus().register(this);
        QEventBus.getEventBus(AroundActivity.class.getName()).register(this);
    }

    public void release() {
        activity = null;
        QEventBus.getEventBus().unregister(this);
        QEventBus.getEventBus(AroundActivity.class.getName()).unregister(this);
    }

    public void setActivity(BaseActivity activity) {
        this.activity = activity;
    }

    /**
     * Opens LocationFloatActivity with the event's query; the event's own context starts it when
     * one is given, otherwise the held activity does. The held activity always gets the zero
     * transition, so it must be set even when the event carries a context.
     */
    public void onEventMainThread(EventMessages.LocationFloatEvent event) {
        if (event != null) {
            Logger.debug("onEventMainThread", "ApplicationEvents.ShowLocationFloatFragment");
            Intent intent = new Intent(activity, LocationFloatActivity.class);
            intent.putExtra("intent_location_query", event.query);
            if (event.context != null) {
                event.context.startActivity(intent);
            } else {
                activity.startActivity(intent);
            }
            activity.overridePendingTransition(0, 0);
        }
    }

    public void onEventMainThread(WebViewBridge.ConfigData data) {
        Logger.debug("onEventMainThread", "ApplicationEvents.ShowBrowserFragment");
        if (data != null) {
            Logger.debug("onEventMainThread", "BrowserEvents.LoadUrl : " + data.title);
            // Titles starting with this fixed prefix go to AppUtil.startIntentUrl instead of the
            // in-app browser; the title field carries the URL, as the "url" extra below shows.
            if (data.title.startsWith("360around")) {
                AppUtil.startIntentUrl(activity, data.title);
            } else {
                Intent intent = new Intent(activity, BrowerActivity.class);
                intent.putExtra("url", data.title);
                intent.putExtra("forceUseMyTitle", data.bold);
                intent.putExtra("title", data.subtitle);
                intent.putExtra("alwaysUseMyTitle", data.subtitleBold);
                activity.startActivity(intent);
            }
        }
    }
}
