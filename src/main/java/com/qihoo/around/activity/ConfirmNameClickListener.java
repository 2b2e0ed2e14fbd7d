/*
 * Save button for name editing: rejects an empty name with a toast, otherwise returns it to the
 * caller as the "nickname" extra with RESULT_OK, hides the keyboard and finishes.
 */
package com.qihoo.around.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.qihoo.around.R;
import com.qihoo.around.util.KeyboardUtil;

/**
 * 保存用户名点击监听器
 *
 */
class ConfirmNameClickListener implements View.OnClickListener {
    final UserNameActivity activity;

    ConfirmNameClickListener(UserNameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Only an empty string is rejected; a name of spaces passes, since TextUtils.isEmpty does
        // not trim.
        if (TextUtils.isEmpty(activity.nameInput.getText().toString())) {
            Toast.makeText(activity, activity.getResources().getString(R.string.user_name_cannot_empty), Toast.LENGTH_SHORT)
                    .show();
        } else {
            // If building the result throws, the trace is printed and the activity still closes
            // without RESULT_OK.
            try {
                Intent intent = new Intent();
                intent.putExtra("nickname", activity.nameInput.getText().toString());
                activity.setResult(Activity.RESULT_OK, intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
            KeyboardUtil.toggleKeyboard(activity, activity.nameInput, false);
            activity.finish();
        }
    }
}
