package com.qihoo.around.dispatch;

import com.google.gson.reflect.TypeToken;
import com.qihoo.around.bean.BannerTypeCard;

/**
 * 网上来的Banner配置文件
 */

class BannerCardType extends TypeToken<BannerTypeCard> {
}
