/*
 * Account result callback for the user info screen: on success it logs the three values, passes
 * tel to setTel and posts a back event on the UserCenter bus; on failure it toasts the message.
 */
package com.qihoo.around.activity;

import android.util.Log;
import android.widget.Toast;

import com.qihoo.around._public.events.WebViewBridge;
import com.qihoo.around._public.eventbus.QEventBus;

/**
 * 账号操作结果回调
 *
 */
class UserLoginCallback implements com.qihoo360.accounts.a.a.a.k {
    final UserInformActivity activity;

    UserLoginCallback(UserInformActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(String tel, String info, String detail) {
        Log.d("hpp_pl", tel);
        Log.d("hpp_pl", info);
        Log.d("hpp_pl", detail);
        activity.setTel(tel);
        QEventBus.getEventBus("UserCenter").post(new WebViewBridge.BackEvent());
    }

    @Override
    public void a(int errorCode, int errorType, String errorMessage) {
        Toast.makeText(activity, errorMessage, Toast.LENGTH_SHORT).show();
    }
}
