/*
 * Handles the title bar's search button: records a statistics event for the tab on screen, then
 * posts a LocationFloatEvent on the app's event bus.
 */
package com.qihoo.around.view;

import android.view.View;

import com.qihoo.around._public.eventbus.QEventBus;
import com.qihoo.around._public.network.PushHelper;
import com.qihoo.around.activity.BaseActivity;
import com.qihoo.around.event.EventMessages;
import com.qihoo.around.fragment.BaseFragment;
import com.qihoo.around.fragment.TabBaseFragment;
import com.qihoo.around.fragment.TabHomePageFragment;
import com.qihoo.around.fragment.TabSortFragment;

/**
 * Logs the tab, then posts LocationFloatEvent instead of starting an activity; the event router
 * opens the search overlay.
 */
class SearchClickListener implements View.OnClickListener {
    final LocationSearchTitleBar titleBar;

    SearchClickListener(LocationSearchTitleBar titleBar) {
        this.titleBar = titleBar;
    }

    @Override
    public void onClick(View v) {
        // The title bar's context must be a BaseActivity, or this cast throws.
        BaseFragment currentFragment = (BaseFragment) ((BaseActivity) titleBar.context).getCurrentFragment();

        if (currentFragment instanceof TabBaseFragment) {
            // Only the home and sort tabs, matched by exact class, are logged; the life-service
            // tab and other screens post the event without logging.
            if (((TabBaseFragment) currentFragment).getCurrentFragment().getClass()
                    .equals(TabHomePageFragment.class)) {
                PushHelper.recordEvent(PushHelper.StatEvent.TitleSearchHome);
            } else if (((TabBaseFragment) currentFragment).getCurrentFragment().getClass()
                    .equals(TabSortFragment.class)) {
                PushHelper.recordEvent(PushHelper.StatEvent.TitleSearchSort);
            }
        }
        QEventBus.getEventBus().post(new EventMessages.LocationFloatEvent());
    }
}
