/*
 * Result callback for a nickname change: success shows the nickname captured at construction and
 * posts a back event to the UserCenter bus; failure toasts the error message.
 */
package com.qihoo.around.activity;

import android.widget.Toast;

import com.qihoo.around._public.events.WebViewBridge;
import com.qihoo.around._public.eventbus.QEventBus;

/**
 * 用户名修改回调
 *
 */
class UserNicknameCallback implements com.qihoo360.accounts.a.a.a.h {
    final UserInformActivity activity;
    final String nickname;

    UserNicknameCallback(UserInformActivity activity, String nickname) {
        this.activity = activity;
        this.nickname = nickname;
    }

    @Override
    public void a() {
        // The name text changes only after success, so a failed change keeps the old name.
        activity.nameText.setText(nickname);
        QEventBus.getEventBus("UserCenter").post(new WebViewBridge.BackEvent());
    }

    @Override
    public void a(int errorCode, int errorType, String errorMessage) {
        Toast.makeText(activity, errorMessage, Toast.LENGTH_SHORT).show();
    }
}
