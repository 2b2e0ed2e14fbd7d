/*
 * Handles a tap on a button in the hot-city row. It returns a fixed city code and name to the
 * calling activity as Gson JSON under the "result" extra, with result code 1, then finishes the
 * activity.
 */
package com.qihoo.around.adapter;

import android.content.Intent;
import android.view.View;

import com.google.gson.Gson;
import com.qihoo.around.bean.citychoose.CityBean;

class GuangzhouClickListener implements View.OnClickListener {

    GuangzhouClickListener(CityChooseAdapter cityChooseAdapter) {
        owner = cityChooseAdapter;
    }

    final CityChooseAdapter owner;

    @Override
    public void onClick(View v) {
        // Builds a new intent instead of using the adapter's shared resultIntent.
        Intent intent = new Intent();
        String result = new Gson().toJson(new CityBean("440100", "广州"));
        intent.putExtra("result", result);
        owner.activity.setResult(1, intent);
        owner.activity.finish();
    }
}
