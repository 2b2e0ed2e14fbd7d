/*
 * Handles a tap on a button in the hot-city row. It returns a fixed city code and name to the
 * calling activity as Gson JSON under the "result" extra, with result code 1, then finishes the
 * activity.
 */
package com.qihoo.around.adapter;

import android.view.View;

import com.google.gson.Gson;
import com.qihoo.around.bean.citychoose.CityBean;

class ShenzhenClickListener implements View.OnClickListener {

    ShenzhenClickListener(CityChooseAdapter cityChooseAdapter) {
        owner = cityChooseAdapter;
    }

    final CityChooseAdapter owner;

    @Override
    public void onClick(View v) {
        String result = new Gson().toJson(new CityBean("440300", "深圳"));
        // Writes into the adapter's shared intent, so this overwrites any earlier "result" value.
        owner.resultIntent.putExtra("result", result);
        owner.activity.setResult(1, owner.resultIntent);
        owner.activity.finish();
    }
}
