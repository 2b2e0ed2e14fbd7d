/*
 * Connects the order screen's search box to the activity. Only onQuery acts, passing the queried
 * key to postSearchEvent; the search, search-with-extra and back callbacks do nothing.
 */
package com.qihoo.around.activity;

import com.qihoo.around._public._interface._ISearchListener;

class MyOrderSearchListener implements _ISearchListener {

    final MyOrderActivity activity;

    MyOrderSearchListener(MyOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSearch(String text, String extra) {
    }

    @Override
    public void onSearch(String text) {
    }

    @Override
    public void onQuery(String key) {
        activity.postSearchEvent(key);
    }

    @Override
    public void onBack() {
    }

}
