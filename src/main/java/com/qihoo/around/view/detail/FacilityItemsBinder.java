/*
 * Adds one labeled icon to the TextViewGroup for each facility the owning shop reports, in wifi,
 * parking, private room, credit card order; the bound view must be a TextViewGroup.
 */
package com.qihoo.around.view.detail;

import android.view.View;

import com.qihoo.around.view.TextViewGroup;

class FacilityItemsBinder extends DetailItem {

    final ShopInfoView owner;

    FacilityItemsBinder(ShopInfoView owner) {
        this.owner = owner;
    }

    @Override
    public void bindView(View view) {
        TextViewGroup layout = (TextViewGroup) view;
        for (ShopInfoView.Facility fc : owner.getFacilities()) {
            layout.addItem(fc.getLabel(), fc.getIconRes());
        }
    }
}
