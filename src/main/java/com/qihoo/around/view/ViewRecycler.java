/*
 * Keeps detached item views as scrap so they can be reused, keyed by list position in one
 * SparseArray per view type. setViewTypeCount must run first, since it creates the arrays that
 * getScrapView, addScrapView and reclaimViews all read; with a count of one, currentScrapViews
 * alone is used and the view type is ignored. getScrapView prefers the view stored for the exact
 * position and otherwise hands out another scrap view of that type, removing it from scrap either
 * way.
 */
package com.qihoo.around.view;

import android.os.Build;
import android.util.SparseArray;
import android.view.View;

public class ViewRecycler {

    private View[] activeViews = new View[0];
    private int[] activeViewPositions = new int[0];

    private int viewTypeCount;
    private SparseArray<View> currentScrapViews;
    private SparseArray<View>[] scrapViewsByType;

    public void setViewTypeCount(int viewTypeCount) {
        if (viewTypeCount < 1) {
            throw new IllegalArgumentException("Can't have a viewTypeCount < 1");
        }
        // Builds fresh arrays, so calling this again drops every scrap view held so far.
        SparseArray<View>[] scrapViews = new SparseArray[viewTypeCount];
        for (int i = 0; i < viewTypeCount; i++) {
            scrapViews[i] = new SparseArray<>();
        }
        this.viewTypeCount = viewTypeCount;
        currentScrapViews = scrapViews[0];
        scrapViewsByType = scrapViews;
    }

    /**
     * Returns true if views of the given type may be kept as scrap.
     *
     * @param viewType the type of the view being reclaimed
     * @return true if the view can be recycled
     */
    protected boolean shouldRecycleViewType(int viewType) {
        // Negative types are never kept; subclasses may override this to exclude more types.
        return viewType >= 0;
    }

    public View getScrapView(int position, int viewType) {
        if (viewTypeCount == 1) {
            return retrieveFromScrap(currentScrapViews, position);
        } else if (viewType >= 0 && viewType < scrapViewsByType.length) {
            return retrieveFromScrap(scrapViewsByType[viewType], position);
        }
        return null;
    }

    /**
     * 回收view.
     *
     * @param scrap    废view
     * @param position 位置
     * @param viewType viewType
     */
    public void addScrapView(View scrap, int position, int viewType) {
        if (viewTypeCount == 1) {
            currentScrapViews.put(position, scrap);
        } else {
            // Here viewType must be within 0 to viewTypeCount - 1 or the array access throws.
            scrapViewsByType[viewType].put(position, scrap);
        }
        // setAccessibilityDelegate exists from API 14; clearing it keeps a reused view from
        // carrying the old delegate.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            scrap.setAccessibilityDelegate(null);
        }
    }

    public void reclaimViews() {
        final View[] activeViews = this.activeViews;
        final int[] activeViewPositions = this.activeViewPositions;
        final boolean multipleScraps = (viewTypeCount > 1);
        SparseArray<View> scrapViews = currentScrapViews;
        // Each active slot is emptied before the type check, so a view whose type is not recycled
        // is still dropped from the active set.
        for (int i = activeViews.length - 1; i >= 0; i--) {
            final View victim = activeViews[i];
            if (victim != null) {
                int whichScrap = activeViewPositions[i];
                activeViews[i] = null;
                activeViewPositions[i] = -1;
                if (!shouldRecycleViewType(whichScrap)) {
                    continue;
                }
                if (multipleScraps) {
                    scrapViews = scrapViewsByType[whichScrap];
                }
                // The scrap key is the slot index i.
                scrapViews.put(i, victim);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                    victim.setAccessibilityDelegate(null);
                }
            }
        }
        trimScrapHeap();
    }

    // Drops scrap views beyond the number of active views, starting from the last one.
    private void trimScrapHeap() {
        int maxScrap = activeViews.length;
        final int typeCount = viewTypeCount;
        final SparseArray<View>[] scrapViewsByType = this.scrapViewsByType;
        for (int i = 0; i < typeCount; i++) {
            final SparseArray<View> scrap = scrapViewsByType[i];
            final int scrapSize = scrap.size();
            final int extras = scrapSize - maxScrap;
            // SparseArray keys are sorted ascending, so removing from the end discards the highest
            // positions; e.g. five scrap views with maxScrap 3 gives extras 2, removing the
            // entries at index 4 then 3.
            int index = scrapSize - 1;
            for (int j = 0; j < extras; j++) {
                scrap.remove(scrap.keyAt(index));
                index--;
            }
        }
    }

    static View retrieveFromScrap(SparseArray<View> scrapViews, int position) {
        int size = scrapViews.size();
        if (size > 0) {
            View view;
            int vpScrap;
            for (int i = 0; i < size; i++) {
                vpScrap = scrapViews.keyAt(i);
                view = scrapViews.get(vpScrap);
                if (vpScrap == position) {
                    scrapViews.remove(vpScrap);
                    return view;
                }
            }
            // No view stored for this position: take the last one.
            view = scrapViews.valueAt(size - 1);
            scrapViews.remove(scrapViews.keyAt(size - 1));
            return view;
        } else {
            return null;
        }
    }
}
