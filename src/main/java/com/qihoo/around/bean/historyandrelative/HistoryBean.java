/*
 * List row model holding one history name; it reports type 2 yet shares StoreHistoryViewHolder
 * with StoreHistoryBean, which reports type 6, so the two differ only by type number.
 */
package com.qihoo.around.bean.historyandrelative;

import com.qihoo.around.viewholder.StoreHistoryViewHolder;
import com.qihoo.around.viewholder._IViewType;
import com.qihoo.around.viewholder._ViewHolderBase;

public class HistoryBean extends BaseItem implements _IViewType {
    public String mName;

    public HistoryBean(String Name) {
        this.mName = Name;
    }

    @Override
    public int GetType() {
        return 2;
    }

    @Override
    public Class<? extends _ViewHolderBase> GetHolder() {
        return StoreHistoryViewHolder.class;
    }
}
