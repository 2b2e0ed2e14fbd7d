/*
 * Generic list screen built on the base list flow and configured by intent URI parameters.
 * parseIntent also reads cate, filter and hotel_style. initData maps cate to a default keyword, a
 * filter tab, a statistic event and a section. initViews then applies hotel_style to the filter
 * bar and hides the bar when no filter word is left.
 */
package com.qihoo.around.activity.nativelist;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.qihoo.around._public.network.PushHelper;
import com.qihoo.around.adapter2.PoiListAdapter;

public class CommonListActivity extends BaseListActivity {

    @Override
    protected void initData() {
        // This override does not derive tag from the keyword. It also keeps any filter word read
        // from the URI instead of resetting it.
        adapter = new PoiListAdapter(this);
        // Matching is case-insensitive. An unknown or missing cate keeps the default searchType,
        // leaves defaultKeyword empty and sets only the section.
        if (!TextUtils.isEmpty(category) && category.toLowerCase().equals("catering")) { // 美食
            defaultKeyword = "餐厅";
            // A filter parameter from the URI takes priority over the category's default tab.
            if (TextUtils.isEmpty(filterKeyword)) {
                filterKeyword = "美食";
            }
            searchType = PushHelper.StatEvent.FoodListSearch; // 日志
            if (TextUtils.isEmpty(section)) {
                section = "food_list";
            }
        } else if (!TextUtils.isEmpty(category) && category.toLowerCase().equals("clock")) {
            defaultKeyword = "钟点房";
            if (TextUtils.isEmpty(filterKeyword)) {
                filterKeyword = "钟点房";
            }
            searchType = PushHelper.StatEvent.HotelListSearch; // 日志
            if (TextUtils.isEmpty(section)) {
                section = "hotel_list";
            }
        } else if (!TextUtils.isEmpty(category) && category.toLowerCase().equals("hotel")) { // 住宿
            defaultKeyword = "酒店";
            if (TextUtils.isEmpty(filterKeyword)) {
                filterKeyword = "酒店";
            }
            searchType = PushHelper.StatEvent.HotelListSearch;
            if (TextUtils.isEmpty(section)) {
                section = "hotel_list";
            }
        } else if (!TextUtils.isEmpty(category) && category.toLowerCase().equals("culture")) { // 文化
            defaultKeyword = "文化";
            if (TextUtils.isEmpty(filterKeyword)) {
                filterKeyword = "文化";
            }
            searchType = PushHelper.StatEvent.CultureListSearch; // 日志
            if (TextUtils.isEmpty(section)) {
                section = "culture_list";
            }
        } else if (!TextUtils.isEmpty(category) && category.toLowerCase().equals("spot")) { // 景点
            if (TextUtils.isEmpty(filterKeyword)) {
                filterKeyword = "景点";
            }
            defaultKeyword = "景点";
            searchType = PushHelper.StatEvent.SceneListSearch; // 日志
            if (TextUtils.isEmpty(section)) {
                section = "scene_list";
            }
        } else if (!TextUtils.isEmpty(category) && category.toLowerCase().equals("leisure")) {
            if (TextUtils.isEmpty(filterKeyword)) {
                filterKeyword = "休闲";
            }
            defaultKeyword = "休闲";
            searchType = PushHelper.StatEvent.RelaxListSearch; // 日志
            if (TextUtils.isEmpty(section)) {
                section = "relax_list";
            }
        } else if (!TextUtils.isEmpty(category) && category.toLowerCase().equals("business")) { // 商圈
            defaultKeyword = "商业";
            searchType = PushHelper.StatEvent.BusinessListSearch; // 日志
            if (TextUtils.isEmpty(section)) {
                section = "business_list";
            }
        } else if (!TextUtils.isEmpty(category) && category.toLowerCase().equals("life")) { // 生活
            defaultKeyword = "生活";
            searchType = PushHelper.StatEvent.LifeListSearch; // 日志
            if (TextUtils.isEmpty(section)) {
                section = "life_list";
            }
        } else {
            if (TextUtils.isEmpty(section)) {
                section = "default_list";
            }
        }
    }

    @Override
    protected void parseIntent() {
        try {
            Intent intent = getIntent();
            if (intent != null) {
                if (intent.getData() != null) {
                    category = intent.getData().getQueryParameter("cate");
                    String keywordUri = intent.getData().getQueryParameter("keyword");
                    cityName = intent.getData().getQueryParameter("cityname");
                    msoX = intent.getData().getQueryParameter("mso_x");
                    msoY = intent.getData().getQueryParameter("mso_y");
                    section = intent.getData().getQueryParameter("section");
                    tag = intent.getData().getQueryParameter("tag");
                    filterKeyword = intent.getData().getQueryParameter("filter");
                    // hotel_style may be null here, replacing the field's empty default; initViews
                    // treats null and empty alike.
                    hotelStyle = intent.getData().getQueryParameter("hotel_style");
                    if (!TextUtils.isEmpty(keywordUri)) {
                        keyword = keywordUri;
                        return;
                    }
                }
                keyword = intent.getStringExtra("keyword");
                if (keyword == null) {
                    keyword = "";
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        if (!TextUtils.isEmpty(hotelStyle)) {
            // 跳转url规则有hotel_style
            filterBar.selectItem("star", hotelStyle);
            filterUrlParam = filterBar.getFilterUrlParam();
        }
        // Example: cate=leisure without a filter parameter gets a filter word and keeps the bar;
        // cate=life without one leaves it null and hides the bar.
        if (TextUtils.isEmpty(filterKeyword)) {
            // 没有filter参数时隐藏筛选栏
            filterBar.setVisibility(View.GONE);
        }

    }

}
