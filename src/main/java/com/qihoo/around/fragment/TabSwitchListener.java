/*
 * Maps taps on the tab indicator to tab switches. Indexes 0 to 3 switch to TabHomePageFragment,
 * TabSortFragment, TabLifeServiceFragment and TabUserCenterFragment, and each records its own stat
 * event; any other index does nothing.
 */
package com.qihoo.around.fragment;

import com.qihoo.around._public.events.WebViewBridge.BackEvent;
import com.qihoo.around._public.eventbus.QEventBus;
import com.qihoo.around._public.session.GlobalState;
import com.qihoo.around._public.network.PushHelper;
import com.qihoo.around.util.SharedPrefs;
import com.qihoo.around.view.indicator.FragmentTabPageIndicator;
import com.qihoo360.accounts.QihooAccount;

class TabSwitchListener implements FragmentTabPageIndicator.OnTabMoreClickListener {

    final TabBaseFragment fragment;

    TabSwitchListener(TabBaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onMoreClick(int index) {
        if (index == 0) {
            //home page
            fragment.switchTab(TabHomePageFragment.class, false);
            PushHelper.recordEvent(PushHelper.StatEvent.TabHomePage);
        } else if (index == 1) {
            //sort page
            fragment.switchTab(TabSortFragment.class, false);
            PushHelper.recordEvent(PushHelper.StatEvent.TabSort);
        } else if (index == 2) {
            //life service page
            fragment.switchTab(TabLifeServiceFragment.class, false);
            PushHelper.recordEvent(PushHelper.StatEvent.TabDoor);

        } else if (index == 3) {
            //user center page
            fragment.switchTab(TabUserCenterFragment.class, false);
            // Only the user center tab also posts a BackEvent on the UserCenter bus and stores the
            // time of the tap.
            QEventBus.getEventBus("UserCenter").post(new BackEvent());
            PushHelper.recordEvent(PushHelper.StatEvent.TabMe);
            // The time is kept in whole seconds; for example, 5250 ms becomes 5.
            final long currentTime = System.currentTimeMillis() / 1000;
            QihooAccount account = GlobalState.getAccount();
            // Without an account nothing is stored; the key is the account's b value followed by
            // tabme.
            if (null != account) {
                SharedPrefs.putLong(account.b + "tabme", currentTime);
            }
        }
    }
}
