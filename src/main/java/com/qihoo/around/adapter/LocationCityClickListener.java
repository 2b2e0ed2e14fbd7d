/*
 * Returns the city shown in the located-city row to the calling activity as Gson JSON under the
 * "result" extra, with result code 1, then finishes the activity. The code and name are captured
 * when the row is bound, not when it is tapped.
 */
package com.qihoo.around.adapter;

import android.content.Intent;
import android.view.View;

import com.google.gson.Gson;
import com.qihoo.around.bean.citychoose.CityBean;
import com.qihoo.haosou.msearchpublic.util.Logger;

class LocationCityClickListener implements View.OnClickListener {
    final CityChooseAdapter owner;
    final String cityCode;
    final String cityName;

    LocationCityClickListener(CityChooseAdapter cityChooseAdapter, String cityCode, String cityName) {
        owner = cityChooseAdapter;
        this.cityCode = cityCode;
        this.cityName = cityName;
    }

    @Override
    public void onClick(View v) {
        Logger.log("city_adapter_city_item_ll", "响应点击");
        Intent intent = new Intent();
        // If the location changes after binding, the values from the last bind are still sent.
        String result = new Gson().toJson(new CityBean(cityCode, cityName));
        intent.putExtra("result", result);
        Logger.log("city_adapter_city_item_ll", result);
        owner.activity.setResult(1, intent);
        owner.activity.finish();
    }
}
