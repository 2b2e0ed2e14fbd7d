package com.qihoo.around.view.detail;

import android.view.View;

import com.qihoo.around.view.TextViewGroup;

/**
 * Adds one labelled icon per present amenity to the TextViewGroup, in getFacilities order. The
 * bound view must be a TextViewGroup.
 */
class FacilityItemsBinder extends DetailItem {

    final FacilitiesSection owner;

    FacilityItemsBinder(FacilitiesSection owner) {
        this.owner = owner;
    }

    @Override
    public void bindView(View view) {
        TextViewGroup layout = (TextViewGroup) view;
        for (FacilitiesSection.Facility fc : owner.getFacilities()) {
            layout.addItem(fc.getLabel(), fc.getIconRes());
        }
    }
}
