package com.qihoo.around.dispatch;

import com.google.gson.reflect.TypeToken;
import com.qihoo.around.bean.filtration.FiltrationBarBean;

import java.util.List;

/**
 * 默认筛选格式
 */

class FiltrationDefaultListType extends TypeToken<List<FiltrationBarBean>> {
}
