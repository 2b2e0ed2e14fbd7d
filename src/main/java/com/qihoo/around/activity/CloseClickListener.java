/*
 * Closes the city chooser when its close button is clicked, by finishing CityChooseActivity with
 * no result set.
 */
package com.qihoo.around.activity;

import android.view.View;

/**
 * 关闭按钮点击监听器
 *
 */
class CloseClickListener implements View.OnClickListener {
    final CityChooseActivity activity;

    CloseClickListener(CityChooseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
