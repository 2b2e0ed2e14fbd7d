package com.qihoo.around.dispatch;

import com.google.gson.reflect.TypeToken;
import com.qihoo.around.bean.FirstPageBean;

/**
 * 首页加载配置文件 本地的
 */

class FirstPageDefaultType extends TypeToken<FirstPageBean> {
}
