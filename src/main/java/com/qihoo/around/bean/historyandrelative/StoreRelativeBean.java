/*
 * Row model for one store suggestion that copies the six fields of a StoreSuggBean.ListBean; it
 * reports type 7 and binds to StoreRelativeViewHolder.
 */
package com.qihoo.around.bean.historyandrelative;

import com.qihoo.around.bean.gson.StoreSuggBean;
import com.qihoo.around.viewholder.StoreRelativeViewHolder;
import com.qihoo.around.viewholder._IViewType;
import com.qihoo.around.viewholder._ViewHolderBase;

public class StoreRelativeBean extends BaseItem implements _IViewType {
    public String name;
    public String district;
    public String adcode;
    public String pguid;
    public String x;
    public String y;

    @Override
    public int GetType() {
        return 7;
    }

    @Override
    public Class<? extends _ViewHolderBase> GetHolder() {
        return StoreRelativeViewHolder.class;
    }

    /**
     * StoreSuggestLoader creates one of these for each entry in the parsed suggestion list; a null
     * listBean would throw on the first getter.
     */
    public StoreRelativeBean(StoreSuggBean.ListBean listBean) {
        name = listBean.getName();
        adcode = listBean.getAdcode();
        district = listBean.getDistrict();
        pguid = listBean.getPguid();
        x = listBean.getX();
        y = listBean.getY();
    }

}
