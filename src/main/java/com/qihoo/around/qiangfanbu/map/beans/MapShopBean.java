package com.qihoo.around.qiangfanbu.map.beans;

import com.amap.api.maps2d.model.Marker;

import java.io.Serializable;
import java.util.List;

/**
 * Shops near a place, with the radius (metres) within which the list holds.
 */
public class MapShopBean implements Serializable {
    private static final long serialVersionUID = 1L;

    /** Null when the reply has no shop section (the map then keeps the shops it shows). */
    public List<ShopData> data;
    public int groupmax_radius;
    /** The reply's filter flag; the map sets it when it takes the list over. */
    public boolean filter;

    public static class ShopData implements Serializable {
        private static final long serialVersionUID = 1L;

        private String name;
        private String address;
        private List<String> tels;
        private String dr_url;
        private String photo_url;
        private List<Float> loc;
        /** The marker showing this shop on the map. */
        public transient Marker marker;

        public String getName() {
            return name;
        }

        public String getAddress() {
            return address;
        }

        public List<String> getTels() {
            return tels;
        }

        public String getDr_url() {
            return dr_url;
        }

        public String getPhoto_url() {
            return photo_url;
        }

        public List<Float> getLoc() {
            return loc;
        }
    }
}
