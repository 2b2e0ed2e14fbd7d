/*
 * Routes a launch Intent through a fixed chain of checkers that turn it into event-bus posts.
 * dispatch walks the CheckerList order (UrlChecker, PushChecker, then HomeChecker) and stops at
 * the first checker that returns true. HomeChecker always returns true, so every dispatch ends in
 * exactly one handled case. isFirst and isRunning pass through unchanged and only decide which
 * fragment and browser events are posted.
 */
package com.qihoo.around.dispatch;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.qihoo.around._public.events.WebViewBridge;
import com.qihoo.around._public.eventbus.QEventBus;
import com.qihoo.around.event.EventMessages;
import com.qihoo.around.fragment.RemoteSplashFragment;
import com.qihoo.around.fragment.TabBaseFragment;
import com.qihoo.haosou.msearchpublic.util.Logger;

import java.util.List;

public class IntentDispatcher {

    /**
     * Lazily creates one shared dispatcher on the first call; the public constructor still allows
     * separate instances.
     */
    public static IntentDispatcher getInstance() {
        if (instance == null) {
            instance = new IntentDispatcher();
        }
        return instance;
    }

    public IntentDispatcher() {
        checkers = new CheckerList(this);
    }

    public void dispatch(Intent intent, Activity activity, boolean isFirst, boolean isRunning) {
        // stop at the first checker that handles the intent
        for (IntentChecker checker : checkers) {
            if (checker.check(intent, activity, isFirst, isRunning)) {
                break;
            }
        }
    }

    /**
     * Fallback: it always posts a sticky HOME target so that a later subscriber still receives it.
     * On a non-first dispatch it also asks for TabBaseFragment, plus RemoteSplashFragment when the
     * app was not running.
     */
    class HomeChecker implements IntentChecker {

        @Override
        public boolean check(Intent intent, Activity activity, boolean isFirst, boolean isRunning) {
            Logger.debug("intentChecker :normal  ");
            if (isFirst) {
                QEventBus.getEventBus().postSticky(EventMessages.NavigationTarget.HOME);
            } else {
                QEventBus.getEventBus().postSticky(EventMessages.NavigationTarget.HOME);
                if (isRunning) {
                    QEventBus.getEventBus().post(new EventMessages.FragmentEvent(TabBaseFragment.class, false));
                } else {
                    QEventBus.getEventBus().post(new EventMessages.FragmentEvent(TabBaseFragment.class, false));
                    QEventBus.getEventBus().post(new EventMessages.FragmentEvent(RemoteSplashFragment.class, false));
                }
            }
            return true;
        }
    }

    class PushChecker implements IntentChecker {

        @Override
        public boolean check(Intent intent, Activity activity, boolean isFirst, boolean isRunning) {
            try {
                // Any non-empty frompush extra claims the intent, even without a URL, so
                // HomeChecker is skipped. For example, frompush set with an empty url on a first
                // dispatch posts nothing at all.
                if (!TextUtils.isEmpty(intent.getStringExtra("frompush"))) {
                    String url = intent.getStringExtra("url");
                    if (TextUtils.isEmpty(url)) {
                        if (!isFirst) {
                            QEventBus.getEventBus().post(new EventMessages.FragmentEvent(TabBaseFragment.class, false));
                        }
                    } else {
                        // On a first dispatch only the page is requested; otherwise
                        // TabBaseFragment is requested before the page event.
                        if (isFirst) {
                            QEventBus.getEventBus().post(new WebViewBridge.ConfigData(url, false, "", false));
                        } else {
                            QEventBus.getEventBus().post(new EventMessages.FragmentEvent(TabBaseFragment.class, false));
                            QEventBus.getEventBus().post(new WebViewBridge.ConfigData(url, false, "", false));
                        }
                    }

                    return true;
                }
            } catch (Exception e) {
                Logger.error(e.getMessage());
            }
            return false;
        }
    }

    class UrlChecker implements IntentChecker {

        @Override
        public boolean check(Intent intent, Activity activity, boolean isFirst, boolean isRunning) {
            try {
                // Only intents without frompush are taken here, which leaves pushed intents that
                // carry a URL to PushChecker, where the fragment event is added.
                if (TextUtils.isEmpty(intent.getStringExtra("frompush"))) {
                    String url = intent.getStringExtra("url");
                    if (!TextUtils.isEmpty(url)) {
                        QEventBus.getEventBus().post(new WebViewBridge.ConfigData(url, false, "", false));
                        return true;
                    }
                }
            } catch (Exception e) {
            }
            return false;
        }
    }

    /**
     * Its null initializer runs before the constructor body, so the CheckerList assigned there is
     * the list dispatch sees.
     */
    private List<IntentChecker> checkers = null;

    private static IntentDispatcher instance = null;

    public interface IntentChecker {
        boolean check(Intent intent, Activity activity, boolean isFirst, boolean isRunning);
    }

}
