package com.qihoo.around.dispatch;

import com.google.gson.reflect.TypeToken;
import com.qihoo.around.bean.NaviBean;

/**
 * 默认导航栏配置文件类型
 */

class NaviDefaultType extends TypeToken<NaviBean> {
}
