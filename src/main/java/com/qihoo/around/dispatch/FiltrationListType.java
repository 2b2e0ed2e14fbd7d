package com.qihoo.around.dispatch;

import com.google.gson.reflect.TypeToken;
import com.qihoo.around.bean.filtration.FiltrationBarBean;

import java.util.List;

/**
 * 筛选配置文件类型
 */

class FiltrationListType extends TypeToken<List<FiltrationBarBean>> {
}
