/*
 * Shows a fast-scrolling indexed list of cities: a location header and entry with a fixed name and
 * a hot-cities header and row come first, followed by cities parsed with Gson from the citys.json
 * asset.
 */
package com.qihoo.around.activity;

import android.os.Bundle;

import com.google.gson.Gson;
import com.qihoo.around.R;
import com.qihoo.around._public.util.AssetJsonStore;
import com.qihoo.around.adapter.CityChooseAdapter;
import com.qihoo.around.bean.citychoose.CityBean;
import com.qihoo.around.bean.citychoose.HotCityBean;
import com.qihoo.around.bean.citychoose.LocationCityBean;
import com.qihoo.around.bean.citychoose.baseBean;
import com.qihoo.around.view.IndexableListView;
import com.qihoo.haosou.msearchpublic.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class CityChooseActivity extends BaseActivity {

    private IndexableListView cityListView;

    private ArrayList<baseBean> cityList;

    @Override
    public void onCreate(Bundle savedinstant) {
        super.onCreate(savedinstant);
        setContentView(R.layout.activity_city_choose);
        cityList = new ArrayList<baseBean>();
        LocationCityBean locationCityBean = new LocationCityBean();
        locationCityBean.setName("北京");
        HotCityBean hot = new HotCityBean();
        // CityBean rows with id "0" label the rows that follow them, here the location entry and
        // the hot-city row.
        cityList.add(new CityBean("0", "定位"));
        cityList.add(locationCityBean);
        cityList.add(new CityBean("0", "热门城市"));
        cityList.add(hot);
        List<baseBean> citys = loadCityList();
        cityList.addAll(citys);
        CityChooseAdapter adapter = new CityChooseAdapter(this, cityList);
        cityListView = (IndexableListView) findViewById(R.id.listview);
        cityListView.setAdapter(adapter);
        cityListView.setFastScrollEnabled(true);
        findViewById(R.id.back).setOnClickListener(new CloseClickListener(this));

    }

    /**
     * Reads the asset text and parses it into the baseBean list using the generic type from
     * CityListTypeToken.
     */
    private List<baseBean> loadCityList() {
        AssetJsonStore store = new AssetJsonStore(this);
        String jsonStr = store.readAsset("citys.json");
        Logger.debug(jsonStr);
        Gson gson = new Gson();
        List<baseBean> fromJson = gson.fromJson(jsonStr, new CityListTypeToken(this).getType());
        return fromJson;
    }

    @Override
    protected void onDestroy() {
        // The list and view references are dropped before the base destroy.
        cityList = null;
        cityListView = null;
        super.onDestroy();
    }
}
