package com.qihoo.around.dispatch;

import com.google.gson.reflect.TypeToken;
import com.qihoo.around.bean.LifeServiceBean;

/**
 * 生活服务配置文件类型
 */

class LifeServiceType extends TypeToken<LifeServiceBean> {
}
