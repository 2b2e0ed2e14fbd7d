/*
 * Row model for a residence near the user, built either from a parsed ResidenceAroundMeBean.Poi or
 * from a bare name and coordinates; it reports type 3 and binds to ResidenceAroundMeViewHolder.
 */
package com.qihoo.around.bean.historyandrelative;

import com.qihoo.around.bean.gson.ResidenceAroundMeBean;
import com.qihoo.around.viewholder.ResidenceAroundMeViewHolder;
import com.qihoo.around.viewholder._IViewType;
import com.qihoo.around.viewholder._ViewHolderBase;

public class ResidentAroundMeBean extends BaseItem implements _IViewType {
    public String name;
    /**
     * These defaults (a single space here, empty address and pguid) stay in place when the
     * name-and-coordinates constructor is used.
     */
    public String distance = " ";
    public String address = "";
    public String pguid = "";
    public String x;
    public String y;

    @Override
    public int GetType() {
        return 3;
    }

    @Override
    public Class<? extends _ViewHolderBase> GetHolder() {
        return ResidenceAroundMeViewHolder.class;
    }

    public ResidentAroundMeBean(ResidenceAroundMeBean.Poi poi) {
        this.name = poi.getName();
        this.address = poi.getAddress();
        // Adds the metre unit, so a distance of 350 becomes "350米".
        this.distance = poi.getDistance() + "米";
        this.pguid = poi.getPugid();
        this.x = poi.getX();
        this.y = poi.getY();
    }

    public ResidentAroundMeBean(String name, String x, String y) {
        this.name = name;
        this.x = x;
        this.y = y;
    }
}
