/*
 * Row model holding one store-history name; it reports type 6 and binds to StoreHistoryViewHolder,
 * the same holder HistoryBean uses under type 2.
 */
package com.qihoo.around.bean.historyandrelative;

import com.qihoo.around.viewholder.StoreHistoryViewHolder;
import com.qihoo.around.viewholder._IViewType;
import com.qihoo.around.viewholder._ViewHolderBase;

public class StoreHistoryBean extends BaseItem implements _IViewType {
    public String mName;

    public StoreHistoryBean(String Name) {
        this.mName = Name;
    }

    @Override
    public int GetType() {
        return 6;
    }

    @Override
    public Class<? extends _ViewHolderBase> GetHolder() {
        return StoreHistoryViewHolder.class;
    }

}
