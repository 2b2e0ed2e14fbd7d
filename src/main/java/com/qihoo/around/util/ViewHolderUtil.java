/*
 * Caches views found by id in a SparseArray stored as the container's tag, so repeated lookups
 * skip findViewById. The container's tag must be unset or already this array; any other tag object
 * throws ClassCastException.
 */
package com.qihoo.around.util;

import android.util.SparseArray;
import android.view.View;

public class ViewHolderUtil {

    @SuppressWarnings("unchecked") public static <T extends View> T findViewWithCache(View container, int id) {
        SparseArray<View> holder = (SparseArray<View>) container.getTag();
        if (holder == null) {
            holder = new SparseArray<>();

            container.setTag(holder);
        }

        View existView = holder.get(id);
        if (existView == null) {
            existView = container.findViewById(id);

            holder.put(id, existView);
        }

        return (T) existView;
    }

}
