/*
 * Cancel button for name editing: reports RESULT_CANCELED with an empty intent, hides the keyboard
 * and closes the activity.
 */
package com.qihoo.around.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.qihoo.around.util.KeyboardUtil;

/**
 * 取消名称修改点击监听器
 *
 */
class CancelNameClickListener implements View.OnClickListener {
    final UserNameActivity activity;

    CancelNameClickListener(UserNameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        activity.setResult(Activity.RESULT_CANCELED, intent);
        // The keyboard is hidden while nameInput is still attached, before finish closes the
        // activity.
        KeyboardUtil.toggleKeyboard(activity, activity.nameInput, false);
        activity.finish();
    }
}
