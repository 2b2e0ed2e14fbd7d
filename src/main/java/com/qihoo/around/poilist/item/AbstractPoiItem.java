/*
 * Base for entries that wrap one ItemData and render it as a single card. hasData and getData
 * depend only on whether data is non-null. createView(context) returns null, so
 * PoiFilterable.appendEntry adds no header card and renders the data through createView(item,
 * context).
 */
package com.qihoo.around.poilist.item;

import android.content.Context;

import com.qihoo.around.adapter.poilist.ItemData;
import com.qihoo.around.adapter.poilist.entry.PoiEntry;
import com.qihoo.around.view.BaseCard;

public abstract class AbstractPoiItem extends PoiEntry {

    public AbstractPoiItem(ItemData poi) {
        super(null, poi);
    }

    @Override
    public boolean hasData() {
        return data != null;
    }

    @Override
    public String getLabel() {
        return null;
    }

    @Override
    public BaseCard createView(Context context) {
        return null;
    }

    @Override
    public Object getData() {
        return hasData() ? data : null;
    }
}
