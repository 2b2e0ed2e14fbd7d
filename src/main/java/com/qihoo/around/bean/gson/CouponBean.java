/*
 * Holds the user's coupon reply: an error code and message and a list of coupons, each with name,
 * description, url, end time, image and an int status.
 */
package com.qihoo.around.bean.gson;

import java.util.List;

/**
 * The user's coupons.
 */
public class CouponBean {
    /**
     * Starts at -1, so a reply without errno does not read as 0.
     */
    public int errno = -1;
    public String errmsg;
    public List<Data> data;

    public int getErrno() {
        return errno;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public List<Data> getData() {
        return data;
    }

    public class Data {
        public String coupon_name, coupon_desc, coupon_url, end_time, image;
        public int status;

        public String getCoupon_name() {
            return coupon_name;
        }

        public String getCoupon_desc() {
            return coupon_desc;
        }

        public String getCoupon_url() {
            return coupon_url;
        }

        /**
         * end_time stays a string; no date parsing happens here.
         */
        public String getEnd_time() {
            return end_time;
        }

        public String getImage() {
            return image;
        }

        public int getStatus() {
            return status;
        }
    }
}
