/*
 * Row model for a residence suggestion, built from a ResidenceAroundMeBean.Poi or from explicit
 * values; it reports type 5 and binds to ResidentSuggessViewHolder, and unlike
 * ResidentAroundMeBean it keeps no distance.
 */
package com.qihoo.around.bean.historyandrelative;

import com.qihoo.around.bean.gson.ResidenceAroundMeBean;
import com.qihoo.around.viewholder.ResidentSuggessViewHolder;
import com.qihoo.around.viewholder._IViewType;
import com.qihoo.around.viewholder._ViewHolderBase;

public class ResidentSuggessBean extends BaseItem implements _IViewType {
    public String name;
    public String address;
    /**
     * Only pguid has a default: the four-argument constructor leaves it empty, while name,
     * address, x and y are set by either constructor.
     */
    public String pguid = "";
    public String x;
    public String y;

    @Override
    public int GetType() {
        return 5;
    }

    @Override
    public Class<? extends _ViewHolderBase> GetHolder() {
        return ResidentSuggessViewHolder.class;
    }

    public ResidentSuggessBean(ResidenceAroundMeBean.Poi poi) {
        this.name = poi.getName();
        this.address = poi.getAddress();
        this.pguid = poi.getPugid();
        this.x = poi.getX();
        this.y = poi.getY();
    }

    public ResidentSuggessBean(String name, String x, String y, String address) {
        this.name = name;
        this.x = x;
        this.y = y;
        this.address = address;
    }
}
