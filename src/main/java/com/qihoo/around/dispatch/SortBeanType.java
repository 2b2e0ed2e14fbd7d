package com.qihoo.around.dispatch;

import com.google.gson.reflect.TypeToken;
import com.qihoo.around.bean.gson.SortBean;

/**
 * 首页分类配置文件类型
 */

class SortBeanType extends TypeToken<SortBean> {
}
