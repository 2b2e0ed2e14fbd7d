/*
 * Models the credit-card offers reply: a total count beside a list of CreCardPoi. Each entry has
 * five strings and two floats, cat and distance, read through getters.
 */
package com.qihoo.around.bean;

import java.util.List;

/**
 * Credit-card offers list reply.
 */
public class CreCardBean {
    public int totalcount;
    public List<CreCardPoi> poi;

    public int getTotalcount() {
        return totalcount;
    }

    public List<CreCardPoi> getPoi() {
        return poi;
    }

    public class CreCardPoi {
        public String name, datasite, description, detail_url, photo_url;
        /**
         * Unlike the int cat on DefaultListBean.Poi, cat here is a float. Both cat and distance
         * read 0 when unset.
         */
        public float cat, distance;

        public String getName() {
            return name;
        }

        public String getDatasite() {
            return datasite;
        }

        public String getDescription() {
            return description;
        }

        public String getDetail_url() {
            return detail_url;
        }

        public String getPhoto_url() {
            return photo_url;
        }

        public float getCat() {
            return cat;
        }

        public float getDistance() {
            return distance;
        }
    }
}
