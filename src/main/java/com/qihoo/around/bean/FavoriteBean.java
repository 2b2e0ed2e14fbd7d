package com.qihoo.around.bean;

import java.util.List;

/**
 * Reply of the favourites list: errno 0 and the user's saved places and coupons.
 */
public class FavoriteBean {
    public int errno = -1;
    public String errmsg;
    public List<Favorite> data;

    public boolean success() {
        return errno == 0;
    }

    public List<Favorite> getData() {
        return data;
    }

    public class Favorite {
        public String id, pguid, coupon_id;
        public int type;
        public Poi poi;
        public PromotionBean.Poi.Detail.Coupons coupon;
        /**
         * Ticked in the list's edit mode; not part of the reply.
         */
        public transient boolean checked;

        public String getId() {
            return id;
        }

        public String getPguid() {
            return pguid;
        }

        public String getCoupon_id() {
            return coupon_id;
        }

        public int getType() {
            return type;
        }

        public Poi getPoi() {
            return poi;
        }

        public PromotionBean.Poi.Detail.Coupons getCoupon() {
            return coupon;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }

        /**
         * A saved place carries its poi, a saved coupon its coupon.
         */
        public boolean isPoiType() {
            return poi != null;
        }

        public boolean isCouponType() {
            return coupon != null;
        }
    }

    public class Poi {
        public String name, address;

        public String getName() {
            return name;
        }

        public String getAddress() {
            return address;
        }
    }
}
