package com.qihoo.around.activity;

import com.google.gson.reflect.TypeToken;
import com.qihoo.around.bean.citychoose.CityBean;

import java.util.List;

/**
 * Gson type token for a List of CityBean, so a JSON array can be parsed into that generic list
 * type.
 */
class CityListTypeToken extends TypeToken<List<CityBean>>
{
    final CityChooseActivity activity;

    CityListTypeToken(CityChooseActivity activity)
    {
        this.activity = activity;
    }
}
