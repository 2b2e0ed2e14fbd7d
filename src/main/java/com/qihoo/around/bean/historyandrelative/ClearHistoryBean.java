/*
 * List row model for a clear-history entry; as an _IViewType it reports type number 1 and binds to
 * CleanHistoryViewHolder.
 */
package com.qihoo.around.bean.historyandrelative;

import com.qihoo.around.viewholder.CleanHistoryViewHolder;
import com.qihoo.around.viewholder._IViewType;
import com.qihoo.around.viewholder._ViewHolderBase;

public class ClearHistoryBean extends BaseItem implements _IViewType {
    /**
     * Chosen at construction; the default false is always overwritten, because the only
     * constructor sets it.
     */
    public boolean isClearStoreHistory = false;

    @Override
    public int GetType() {
        return 1;
    }

    public ClearHistoryBean(boolean isClearStoreHistory) {
        this.isClearStoreHistory = isClearStoreHistory;
    }

    @Override
    public Class<? extends _ViewHolderBase> GetHolder() {
        return CleanHistoryViewHolder.class;
    }
}
