package com.qihoo.around.dispatch;

import com.google.gson.reflect.TypeToken;
import com.qihoo.around.bean.FirstPageBean;

/**
 * 首页加载配置文件
 */

class FirstPageConfigType extends TypeToken<FirstPageBean> {
}
