/*
 * Login listener that opens FavoriteActivity from the user center fragment whenever onResult
 * fires; the result arguments are ignored.
 */
package com.qihoo.around.fragment;

import android.content.Intent;

import com.qihoo.around._public._interface._ILoginListener;
import com.qihoo.around.activity.FavoriteActivity;

class FavoriteLoginListener implements _ILoginListener {

    final TabUserCenterFragment fragment;

    FavoriteLoginListener(TabUserCenterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(Object... objects) {
        Intent intent = new Intent(fragment.getActivity(), FavoriteActivity.class);
        fragment.startActivity(intent);
    }
}
