package com.qihoo.around.dispatch;

import com.google.gson.reflect.TypeToken;
import com.qihoo.around._public.order.OrderConfig;

/**
 * 订单配置文件类型
 */

class OrderConfigType extends TypeToken<OrderConfig> {
}
