/*
 * Returns the city item at a captured adapter position to the calling activity as Gson JSON under
 * the "result" extra, with result code 1, then finishes the activity and logs both the click and
 * the payload.
 */
package com.qihoo.around.adapter;

import android.content.Intent;
import android.view.View;

import com.google.gson.Gson;
import com.qihoo.haosou.msearchpublic.util.Logger;

class CityItemClickListener implements View.OnClickListener {

    final CityChooseAdapter owner;
    final int position;

    CityItemClickListener(CityChooseAdapter cityChooseAdapter, int position) {
        owner = cityChooseAdapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        Logger.log("city_adapter_city_item_ll", "响应点击");
        Intent intent = new Intent();
        // Reads items when the click happens, so the list must still hold this position.
        String result = new Gson().toJson(owner.items.get(position));
        intent.putExtra("result", result);
        Logger.log("city_adapter_city_item_ll", result);
        owner.activity.setResult(1, intent);
        owner.activity.finish();
    }
}
