/*
 * Card holding one BeautyContent.ServiceCard bean in a public field that the constructor sets; it
 * adds no behavior of its own.
 */
package com.qihoo.around.view.item;

import com.qihoo.around.bean.DefaultListBean;
import com.qihoo.around.view.BaseCard;

public class ServiceCardItem extends BaseCard {
    public DefaultListBean.BeautyContent.ServiceCard serviceCard;

    public ServiceCardItem(DefaultListBean.BeautyContent.ServiceCard serviceCard) {
        this.serviceCard = serviceCard;
    }

}
