package com.qihoo.around.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;

import com.qihoo.around._public.eventbus.QEventBus;
import com.qihoo.around.fragment.BaseFragment;
import com.qihoo.haosou.msearchpublic.util.Logger;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Base of the app's screens: keeps the fragments it hosts by class (one tag per class, as
 * TabBaseFragment does for its tabs), shows one at a time, and tells the app's handlers when it
 * is destroyed.
 */
public class BaseActivity extends FragmentActivity {

    /**
     * Posted from onDestroy on the bus named after the activity's class (as BaseFragment does for
     * its lifecycle events), so the handlers AroundActivity creates (HomeEventHandler,
     * LocationHandler, registered on the AroundActivity bus) let go only when AroundActivity goes,
     * not when any other screen closes.
     */
    public static class ActivityDestroyEvent {
    }

    private final Map<String, Integer> containers = new HashMap<String, Integer>();

    /** Registers the fragment class with its container; showFragment creates it on first use. */
    protected void addFragment(Class<? extends Fragment> cls, int containerId) {
        if (cls == null || containers.containsKey(cls.getName())) {
            return;
        }
        containers.put(cls.getName(), containerId);
    }

    protected void addTab(Class<? extends Fragment> cls, int containerId) {
        addFragment(cls, containerId);
    }

    public boolean changeTab(Class<? extends Fragment> cls, boolean addToBackStack) {
        return showFragment(cls, addToBackStack);
    }

    /** Hides the visible fragments and shows the one of this class, creating it on first use. */
    public boolean showFragment(Class<? extends Fragment> cls, boolean addToBackStack) {
        if (cls == null || !containers.containsKey(cls.getName())) {
            return false;
        }
        Fragment target = getSupportFragmentManager().findFragmentByTag(cls.getName());
        FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
        if (target == null) {
            try {
                target = cls.getConstructor().newInstance();
            } catch (Exception e) {
                Logger.logException(e);
                return false;
            }
            trans.add(containers.get(cls.getName()), target, cls.getName());
        }
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        if (fragments != null) {
            for (Fragment current : fragments) {
                if (current == null || current == target || current.isHidden()) {
                    continue;
                }
                if (current instanceof BaseFragment && target instanceof BaseFragment) {
                    ((BaseFragment) target).setCallbackClass(((BaseFragment) current).getClass());
                }
                trans.hide(current);
            }
        }
        trans.show(target);
        if (addToBackStack) {
            trans.addToBackStack(null);
        }
        trans.commitAllowingStateLoss();
        getSupportFragmentManager().executePendingTransactions();
        return true;
    }

    /** The first fragment that is not hidden, or null. */
    public Fragment getCurrentFragment() {
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        if (fragments != null) {
            for (Fragment fragment : fragments) {
                if (fragment != null && !fragment.isHidden()) {
                    return fragment;
                }
            }
        }
        return null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        QEventBus.getEventBus(getClass().getName()).post(new ActivityDestroyEvent());
    }
}
