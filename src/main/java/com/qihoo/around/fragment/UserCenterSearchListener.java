/*
 * Search listener for the user center in which only onQuery acts, opening the query as a web page
 * in the fragment; both onSearch overloads and onBack do nothing.
 */
package com.qihoo.around.fragment;

import com.qihoo.around._public._interface._ISearchListener;

class UserCenterSearchListener implements _ISearchListener {

    final TabUserCenterFragment fragment;

    UserCenterSearchListener(TabUserCenterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSearch(String query, String fromMid) {
    }

    @Override
    public void onQuery(String query) {
        fragment.openWebPage(query);
    }

    @Override
    public void onBack() {

    }

    @Override
    public void onSearch(String query) {

    }
}
