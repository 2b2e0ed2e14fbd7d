/*
 * Clears the name input and, if needed, focuses it and shows the keyboard for typing a new name.
 */
package com.qihoo.around.activity;

import android.view.View;

import com.qihoo.around.QihooApplication;
import com.qihoo.around.util.KeyboardUtil;

/**
 * 清空用户名点击监听器
 *
 */
class ClearNameClickListener implements View.OnClickListener {
    final UserNameActivity activity;

    ClearNameClickListener(UserNameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.nameInput.setText("");
        // Focus and keyboard are requested only when the field is not already focused.
        if (!activity.nameInput.isFocused()) {
            activity.nameInput.requestFocus();
            KeyboardUtil.toggleKeyboard(QihooApplication.getInstance(), activity.nameInput, true);

        }
    }
}
