/*
 * Adds home page cards from a template list. Starting at startIndex, each entry's templet_id picks
 * the card view type, and its name looks up the card's data in values.
 */
package com.qihoo.around.fragment;

import com.qihoo.haosou.msearchpublic.util.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

class TempletParseRunnable implements Runnable {

    final TabHomePageFragment fragment;

    final int startIndex;

    final JSONArray templets;

    final JSONObject values;

    TempletParseRunnable(TabHomePageFragment fragment, int startIndex, JSONArray templets, JSONObject values) {
        this.fragment = fragment;
        this.startIndex = startIndex;
        this.templets = templets;
        this.values = values;
    }

    @Override
    public void run() {
        try {
            // For example, startIndex 2 with 5 templates handles indexes 2, 3 and 4.
            for (int i = startIndex; i < templets.length(); i++) {
                JSONObject object = templets.getJSONObject(i);
                // templet_id is read as an int, turned into text and later parsed back unchanged.
                String id = object.getInt("templet_id") + "";
                String key = object.getString("name");
                // "fanbu" entries get no card view
                if ("fanbu".equals(key)) {
                    continue;
                }
                // optString gives an empty string when values has no entry for the name, so such a
                // card is still added, with empty data.
                String card = values.optString(key);
                fragment.addCardView(Integer.valueOf(id).intValue(), card);
            }
        } catch (Exception e) {
            // Any JSON error stops the rest of the loop, but cards already added stay.
            Logger.logError(e);
        }

    }
}
