/*
 * Orders list items by distance, smallest first, comparing the whole numbers parsed from each
 * item's distance text.
 */
package com.qihoo.around.activity;

import com.qihoo.around.bean.historyandrelative.BaseItem;
import com.qihoo.around.bean.historyandrelative.ResidentAroundMeBean;

import java.util.Comparator;

class BaseItemDistanceComparator implements Comparator {

    final PlaceSearchActivity activity;

    BaseItemDistanceComparator(PlaceSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        return compareDistance((BaseItem) lhs, (BaseItem) rhs);
    }

    /**
     * Both items must be ResidentAroundMeBean instances with text like "120米". Removing 米 and
     * subtracting gives 120 - 80 = 40, so the first item sorts after the second. Any other text
     * makes parseInt throw NumberFormatException.
     */
    public int compareDistance(BaseItem baseItemA, BaseItem baseItemB) {
        return Integer.parseInt(((ResidentAroundMeBean) baseItemA).distance.replace("米", "")) - Integer.parseInt(((ResidentAroundMeBean) baseItemB).distance.replace("米", ""));
    }
}
