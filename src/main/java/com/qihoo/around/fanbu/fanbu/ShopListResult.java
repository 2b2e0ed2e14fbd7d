/*
 * Parsed reply to the nearby shop list. Data holds total, count and end_state alongside the shop
 * entries, and each entry carries coordinates, price, rating, distance, phone numbers and link
 * fields.
 */
package com.qihoo.around.fanbu.fanbu;

public class ShopListResult {
    public int errno;
    public String errmsg;

    public Data data;

    public class Data {
        public int total;
        public int count;
        public int end_state;
        public ShopBean[] data;
    }

    public static class ShopBean {
        public int total;
        public float x;
        public float y;
        public float avg_price;
        public float avg_rating;
        public int distance;
        public int end_state;
        public String name;
        public String address;
        public String[] tels;
        public String type;
        public String photo_url;
        public String dr_url;
        public String pguid;

    }
}
