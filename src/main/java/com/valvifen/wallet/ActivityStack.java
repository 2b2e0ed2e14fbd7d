/*
 * Tracks live wallet activities in creation order, with a tag for each, and finishes those that
 * match an interface type and tag. The list and tag map are static, so every ActivityStack
 * instance shares them. Activities push themselves when created and remove themselves when
 * destroyed.
 */
package com.valvifen.wallet;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

public class ActivityStack {

    static final String defaultTag = "DEFAULT_TAG";

    private static WeakHashMap activityTags = new WeakHashMap();
    private static List activities = new ArrayList();

    /**
     * Walks the activity's class chain up to and including QPWalletBaseActivity and tests each
     * interface that class declares directly; an interface matches when target is that interface
     * or a subtype of it. QPWalletBaseActivity declares ExclusiveActivity, so an ExclusiveActivity
     * target matches every activity and skips the tag test.
     */
    private boolean matchesTarget(QPWalletBaseActivity activity, Class target, String tag) {
        String activityTag = (String)activityTags.get(activity);
        for (Class clazz = activity.getClass(); clazz != null; clazz = clazz.getSuperclass()) {
            for (Class i : clazz.getInterfaces()) {
                boolean match = i.isAssignableFrom(target);
                boolean tagMatched = ((tag == null || TextUtils.equals(tag, activityTag)) || target.equals(ExclusiveActivity.class));
                if (match && tagMatched)
                    return true;
            }
            if (clazz.equals(QPWalletBaseActivity.class)) {
                break;
            }
        }
        return false;
    }

    void push(QPWalletBaseActivity activity) {
        push(activity, defaultTag);
    }

    void push(QPWalletBaseActivity activity, String tag) {
        activities.add(activity);
        activityTags.put(activity, tag);
    }

    void finishMatching(Class target, String tag, boolean skipTop) {
        int size = activities.size();
        boolean match = false;
        // Once one entry matches, every later entry is finished without being tested, so in a
        // stack [A, B, C] where only B matches, both B and C finish. finish() does not remove
        // entries from the list, so the indices stay valid during the loop.
        for (int i = 0; i < size; i++) {
            QPWalletBaseActivity activity = (QPWalletBaseActivity) activities.get(i);
            if (activity == null || (skipTop && i == size - 1))
                continue;
            if (!match) {
                match = matchesTarget(activity, target, tag);
            }
            if (match) {
                activity.finish();
            }
        }
    }

    void finishMatching(Class target, boolean skipTop) {
        finishMatching(target, defaultTag, skipTop);
    }

    /**
     * True for a single activity and also for an empty stack.
     */
    boolean isAtRoot() {
        return activities.size() <= 1;
    }

    QPWalletBaseActivity getRoot() {
        return activities.isEmpty() ? null : (QPWalletBaseActivity) activities.get(0);
    }

    void remove(QPWalletBaseActivity activity) {
        activities.remove(activity);
        activityTags.remove(activity);
    }

    QPWalletBaseActivity getTop() {
        return activities.isEmpty() ? null : (QPWalletBaseActivity) activities.get(activities.size() - 1);
    }

    int size() {
        return activities.size();
    }
}
