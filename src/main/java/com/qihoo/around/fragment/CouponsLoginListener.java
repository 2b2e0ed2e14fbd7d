/*
 * Login listener that opens CouponsActivity from the user center fragment whenever onResult fires;
 * the result arguments are ignored.
 */
package com.qihoo.around.fragment;

import android.content.Intent;

import com.qihoo.around._public._interface._ILoginListener;
import com.qihoo.around.activity.CouponsActivity;

class CouponsLoginListener implements _ILoginListener {

    final TabUserCenterFragment fragment;

    CouponsLoginListener(TabUserCenterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(Object... objects) {
        Intent intent = new Intent(fragment.getActivity(), CouponsActivity.class);
        fragment.startActivity(intent);
    }
}
