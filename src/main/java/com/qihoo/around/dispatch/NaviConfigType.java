package com.qihoo.around.dispatch;

import com.google.gson.reflect.TypeToken;
import com.qihoo.around.bean.NaviBean;

/**
 * 导航栏配置文件类型
 */

class NaviConfigType extends TypeToken<NaviBean> {
}
