package com.qihoo.around.dispatch;

import com.google.gson.reflect.TypeToken;
import com.qihoo.around.bean.BannerTypeCard;

/**
 * 本地Banner配置文件
 */

class BannerDefaultCardType extends TypeToken<BannerTypeCard> {
}
