/*
 * Holds a promotion-list reply: a total count and a list of places, each with name, pguid and
 * distance, and a detail holding the average rating, category names and its coupons. The coupon
 * type is also used by FavoriteBean for a saved coupon, and it extends AdapterItem, so a coupon
 * can be placed straight into an adapter's item list. Getters hand back the fields as stored, with
 * 0 or null where the reply had nothing.
 */
package com.qihoo.around.bean;

import com.qihoo.around.listadapter.AdapterItem;

import java.util.List;

/**
 * Reply of the group-buy / promotion lists: a total count and the places with their coupons.
 */
public class PromotionBean {
    /**
     * Read from the reply on its own; nothing here ties it to the size of poi.
     */
    public int totalcount;
    public List<Poi> poi;

    public int getTotalcount() {
        return totalcount;
    }

    public List<Poi> getPoi() {
        return poi;
    }

    public class Poi {
        /**
         * Here distance is a String, kept as the reply gave it.
         */
        public String name, pguid, distance;
        public Detail detail;

        public String getName() {
            return name;
        }

        public String getPguid() {
            return pguid;
        }

        public String getDistance() {
            return distance;
        }

        public Detail getDetail() {
            return detail;
        }

        public class Detail {
            public float avg_rating;
            public List<String> category;
            public List<Coupons> coupons;

            public float getAvg_rating() {
                return avg_rating;
            }

            public List<String> getCategory() {
                return category;
            }

            public List<Coupons> getCoupons() {
                return coupons;
            }

            /**
             * This is a non-static inner class, so each coupon holds a reference to its enclosing
             * Detail, and code that creates one outside needs a Detail instance.
             */
            public class Coupons extends AdapterItem {
                public String name, detail, murl, murl_q, photo_url, poi_name, src_name;
                public float discount, price, market_price;

                public String getName() {
                    return name;
                }

                public String getDetail() {
                    return detail;
                }

                public String getMurl() {
                    return murl;
                }

                public String getMurl_q() {
                    return murl_q;
                }

                public String getPhoto_url() {
                    return photo_url;
                }

                public String getPoi_name() {
                    return poi_name;
                }

                public String getSrc_name() {
                    return src_name;
                }

                public float getDiscount() {
                    return discount;
                }

                public float getPrice() {
                    return price;
                }

                public float getMarket_price() {
                    return market_price;
                }
            }
        }
    }
}
