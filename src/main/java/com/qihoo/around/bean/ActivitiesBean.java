/*
 * Holds an activities list reply: a total count beside a list of ActivitiesPoi. Each ActivitiesPoi
 * has a name, address, url, float distance and a nested Depth with id, photo url, price and show
 * date, all strings. The getters only return the public fields.
 */
package com.qihoo.around.bean;

import java.util.List;

/**
 * Activities (shows and events) list reply.
 */
public class ActivitiesBean {
    /**
     * Nothing here ties this count to poi.size(), and it reads 0 when unset.
     */
    public int totalcount;
    public List<ActivitiesPoi> poi;

    public int getTotalcount() {
        return totalcount;
    }

    public List<ActivitiesPoi> getPoi() {
        return poi;
    }

    /**
     * Inner, not static, so each ActivitiesPoi needs an enclosing ActivitiesBean, and each Depth
     * needs an enclosing ActivitiesPoi.
     */
    public class ActivitiesPoi {
        public String name, addr, url;
        public float distance;
        public Depth depth;

        public String getName() {
            return name;
        }

        public String getAddr() {
            return addr;
        }

        public String getUrl() {
            return url;
        }

        public float getDistance() {
            return distance;
        }

        public Depth getDepth() {
            return depth;
        }

        public class Depth {
            public String id, photo_url, price, showdate;

            public String getId() {
                return id;
            }

            public String getPhoto_url() {
                return photo_url;
            }

            public String getPrice() {
                return price;
            }

            public String getShowdate() {
                return showdate;
            }
        }
    }
}
