/*
 * Card carrying one promotion coupon in a public field that is assigned at construction and that
 * any caller can reassign.
 */
package com.qihoo.around.view.card2;

import com.qihoo.around.bean.PromotionBean;
import com.qihoo.around.view.BaseCard;

public class CouponItem extends BaseCard {

    public PromotionBean.Poi.Detail.Coupons coupon;

    public CouponItem(PromotionBean.Poi.Detail.Coupons coupon){
        super();
        this.coupon = coupon;
    }
}
