/*
 * Resets the activity's fragment stack to the home tab, or asks the app to exit, in response to
 * navigation events on two buses: the default bus and the one keyed by the AroundActivity class
 * name. The constructor registers on both buses. ActivityDestroyEvent unregisters from both and
 * drops the activity reference, so the handler stops receiving events once the activity is gone. A
 * sticky NavigationTarget, left by other code, decides what a JumpEvent does, and every handler
 * here that sees it removes it.
 */
package com.qihoo.around.dispatch;

import android.support.v4.app.FragmentManager;

import com.qihoo.around._public.eventbus.QEventBus;
import com.qihoo.around.activity.AroundActivity;
import com.qihoo.around.activity.BaseActivity;
import com.qihoo.around.event.EventMessages;
import com.qihoo.around.fragment.TabBaseFragment;
import com.qihoo.haosou.msearchpublic.util.Logger;

public class HomeEventHandler {
    /**
     * Set by the constructor and cleared on destroy; the InitEvent and JumpEvent handlers
     * dereference it without a null check.
     */
    private BaseActivity activity = null;

    public HomeEventHandler(BaseActivity baseActivity) {
        this.activity = baseActivity;
        QEventBus.getEventBus().register(this);
        QEventBus.getEventBus(AroundActivity.class.getName()).register(this);
    }

    public void onEventMainThread(BaseActivity.ActivityDestroyEvent activityDestroyEvent) {
        this.activity = null;
        QEventBus.getEventBus().unregister(this);
        QEventBus.getEventBus(AroundActivity.class.getName()).unregister(this);
    }

    /**
     * Drops any pending NavigationTarget before going home, so a later JumpEvent with no new
     * target also goes home.
     */
    public void onEventMainThread(EventMessages.InitEvent initEvent) {
        Logger.log("onEventMainThread", "ApplicationEvents.GoHome");
        QEventBus.getEventBus().removeStickyEvent(EventMessages.NavigationTarget.class);
        // With POP_BACK_STACK_INCLUSIVE, a null name pops the whole back stack.
        this.activity.getSupportFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        QEventBus.getEventBus().post(new EventMessages.ViewEvent());
        QEventBus.getEventBus().post(new EventMessages.FragmentEvent(TabBaseFragment.class, false));
    }

    public void onEventMainThread(EventMessages.JumpEvent jumpEvent) {
        Logger.log("onEventMainThread", "ApplicationEvents.GoHomeOrExit");
        // Read and then removed, so each posted target steers only one jump.
        EventMessages.NavigationTarget navigationTarget = QEventBus.getEventBus().getStickyEvent(EventMessages.NavigationTarget.class);
        QEventBus.getEventBus().removeStickyEvent(EventMessages.NavigationTarget.class);
        // A missing target is treated like HOME; any other target posts ExitEvent instead of
        // touching the back stack.
        if (navigationTarget == null || navigationTarget == EventMessages.NavigationTarget.HOME) {
            this.activity.getSupportFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            QEventBus.getEventBus().post(new EventMessages.FragmentEvent(TabBaseFragment.class, false));
            return;
        }
        QEventBus.getEventBus().post(new EventMessages.ExitEvent());
    }
}
