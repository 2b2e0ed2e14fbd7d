/*
 * Handles a tap on a button in the hot-city row. It returns a fixed city code and name to the
 * calling activity as Gson JSON under the "result" extra, with result code 1, then finishes the
 * activity.
 */
package com.qihoo.around.adapter;

import android.view.View;

import com.google.gson.Gson;
import com.qihoo.around.bean.citychoose.CityBean;

class ChengduClickListener implements View.OnClickListener{

    final CityChooseAdapter owner;

    ChengduClickListener(CityChooseAdapter cityChooseAdapter) {
        owner = cityChooseAdapter;
    }

    @Override
    public void onClick(View v) {
        String result = new Gson().toJson(new CityBean("510100", "成都"));
        // Writes into the adapter's shared intent, so this overwrites any earlier "result" value.
        owner.resultIntent.putExtra("result", result);
        owner.activity.setResult(1, owner.resultIntent);
        owner.activity.finish();
    }
}
