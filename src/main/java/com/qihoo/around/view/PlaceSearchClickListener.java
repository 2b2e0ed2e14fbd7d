/*
 * Opens PlaceSearchActivity from the title bar's location button after recording a statistics
 * event for the tab on screen. The title bar's context must be a BaseActivity. When that
 * activity's current fragment is a TabBaseFragment, the exact class of its inner fragment picks
 * the home, sort or life-service event.
 */
package com.qihoo.around.view;

import android.content.Intent;
import android.view.View;

import com.qihoo.around._public.network.PushHelper;
import com.qihoo.around.activity.BaseActivity;
import com.qihoo.around.activity.PlaceSearchActivity;
import com.qihoo.around.fragment.BaseFragment;
import com.qihoo.around.fragment.TabBaseFragment;
import com.qihoo.around.fragment.TabHomePageFragment;
import com.qihoo.around.fragment.TabLifeServiceFragment;
import com.qihoo.around.fragment.TabSortFragment;

class PlaceSearchClickListener implements View.OnClickListener {
    final LocationSearchTitleBar titleBar;

    PlaceSearchClickListener(LocationSearchTitleBar titleBar) {
        this.titleBar = titleBar;
    }

    @Override
    public void onClick(View v) {
        BaseFragment currentFragment = (BaseFragment) ((BaseActivity) titleBar.context).getCurrentFragment();
        // The match uses class equality, not instanceof, so a subclass of these fragments logs
        // nothing, and neither does any other fragment.
        if (currentFragment instanceof TabBaseFragment) {
            if (((TabBaseFragment) currentFragment).getCurrentFragment().getClass()
                    .equals(TabHomePageFragment.class)) {
                PushHelper.recordEvent(PushHelper.StatEvent.TitleLocationHome);
            } else if (((TabBaseFragment) currentFragment).getCurrentFragment().getClass()
                    .equals(TabSortFragment.class)) {
                PushHelper.recordEvent(PushHelper.StatEvent.TitleLocationSort);
            } else if (((TabBaseFragment) currentFragment).getCurrentFragment().getClass()
                    .equals(TabLifeServiceFragment.class)) {
                PushHelper.recordEvent(PushHelper.StatEvent.TitleLocationDoor);
            }
        }
        // The activity starts whether or not an event was logged.
        Intent intent = new Intent();
        intent.setClass(titleBar.context, PlaceSearchActivity.class);
        titleBar.context.startActivity(intent);
    }
}
