package com.qihoo.around.view.category;

import com.qihoo.around.view.filter.FilterItem;

/**
 * A life-service type in the type list: a filter option whose label is the type name, whose order
 * is the type id and whose checked state is the selection.
 */
public class LifeServiceTypeItem extends FilterItem {

    private final int typeId;

    public LifeServiceTypeItem(String name, boolean selected, int typeId, int count) {
        super(name, selected, typeId, count);
        this.typeId = typeId;
    }

    public String getName() {
        return getLabel();
    }

    public int getTypeId() {
        return typeId;
    }

    public boolean isSelected() {
        return isChecked();
    }

    public void setSelected(boolean selected) {
        setChecked(selected);
    }
}
