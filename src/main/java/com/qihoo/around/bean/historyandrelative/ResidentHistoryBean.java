/*
 * Row model for a stored residence-history entry with coordinates, address and city; it reports
 * type 4 and binds to ResidentHistoryViewHolder.
 */
package com.qihoo.around.bean.historyandrelative;

import com.qihoo.around.viewholder.ResidentHistoryViewHolder;
import com.qihoo.around.viewholder._IViewType;
import com.qihoo.around.viewholder._ViewHolderBase;

public class ResidentHistoryBean extends BaseItem implements _IViewType {
    public String name;
    public String x;
    public String y;
    public String address;
    public String citycode;
    public String cityname;

    @Override
    public int GetType() {
        return 4;
    }

    @Override
    public Class<? extends _ViewHolderBase> GetHolder() {
        return ResidentHistoryViewHolder.class;
    }

    /**
     * Leaves all six fields null, so anything reading this bean must cope with null until the
     * fields are assigned.
     */
    public ResidentHistoryBean() {
    }

    public ResidentHistoryBean(String name, String x, String y, String address, String citycode, String cityname) {
        this.name = name;
        this.x = x;
        this.y = y;
        this.address = address;
        this.citycode = citycode;
        this.cityname = cityname;
    }
}
