package com.qihoo.around.activity.nativelist;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.qihoo.around.bean.DefaultListBean;

/**
 * A page of the business list: poi appended, paging stops (loadState 0) at totalcount; an empty
 * or unreadable first page leaves the waiting page in its initial state.
 */
class BusinessSuccessListener implements Response.Listener<String> {

    final BusinessListActivity activity;

    BusinessSuccessListener(BusinessListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response) {
        activity.isFirstLoad = false;
        activity.loadState = 2;
        try {
            DefaultListBean bean = new Gson().fromJson(response, DefaultListBean.class);
            if (bean != null && bean.getPoi() != null) {
                activity.poiList.addAll(bean.getPoi());
                activity.adapter.setPois(activity.poiList);
                if (bean.getPoi().isEmpty() || activity.poiList.size() >= bean.getTotalcount()) {
                    activity.loadState = 0;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (activity.poiList.size() == 0 || activity.loadState == 0) {
            activity.hideFooter();
            if (activity.poiList.size() == 0) {
                activity.refreshFooter();
            }
        } else {
            activity.refreshFooter();
        }
    }
}
