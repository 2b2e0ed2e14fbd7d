package com.qihoo.around.service.order;

import com.google.gson.reflect.TypeToken;
import com.qihoo.around._public.order.OrderConfig;

/**
 * Gson type token for OrderConfig; the constructor stores its manager argument in owner.
 */
class OrderConfigTypeToken extends TypeToken<OrderConfig> {
    final OrderConfigManager owner;

    OrderConfigTypeToken(OrderConfigManager manager) {
        super();
        this.owner = manager;
    }

}
