package com.qihoo.around.bean.gson;

import java.util.ArrayList;
import java.util.List;

/**
 * Places for the place search (residences, nearby places, areas). Areas come as an AreaBean and
 * are turned into the same Poi rows.
 */
public class ResidenceAroundMeBean {
    public List<Poi> poi = new ArrayList<Poi>();

    public ResidenceAroundMeBean() {
    }

    /**
     * Builds the rows from an area reply: name and coordinates of each area, its city as the
     * address. A null reply gives no rows.
     */
    public ResidenceAroundMeBean(AreaBean areaBean) {
        if (areaBean == null || areaBean.area_list == null) {
            return;
        }
        for (AreaBean.Area area : areaBean.area_list) {
            if (area == null) {
                continue;
            }
            Poi p = new Poi();
            p.name = area.name;
            p.address = area.cityname;
            p.x = area.x;
            p.y = area.y;
            poi.add(p);
        }
    }

    public List<Poi> getPoi() {
        return poi;
    }

    public boolean isAreasEmpty() {
        return poi == null || poi.isEmpty();
    }

    public class Poi {
        public String name, address, distance, pguid, x, y;

        public String getName() {
            return name;
        }

        public String getAddress() {
            return address;
        }

        public String getDistance() {
            return distance;
        }

        public String getPugid() {
            return pguid;
        }

        public String getX() {
            return x;
        }

        public String getY() {
            return y;
        }
    }
}
