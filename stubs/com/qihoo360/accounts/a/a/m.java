/* Stand-in for the account SDK's nickname change: the signed-in account (its Q/T cookies must be
 * the ones the local store issued) takes the new nickname, in the given object and in the store
 * (sso.a.k); the a.a.a.h callback hears the result on the given looper. */
package com.qihoo360.accounts.a.a;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.qihoo360.accounts.QihooAccount;
import com.qihoo360.accounts.a.a.a.h;
import com.qihoo360.accounts.sso.a.k;

public class m {
    private final Context context;
    private final Handler handler;
    private final h callback;

    public m(Context context, com.qihoo360.accounts.a.a.c.b config, Looper looper, h callback) {
        this.context = context.getApplicationContext();
        this.handler = new Handler(looper);
        this.callback = callback;
    }

    public void a(final QihooAccount account, final String nickname) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                k store = k.a(context, null, null, null);
                QihooAccount stored = account == null ? null : store.byCookie(account.c, account.d);
                if (stored == null) {
                    callback.a(10000, 155, "登录状态已失效，请重新登录");
                } else if (TextUtils.isEmpty(nickname) || nickname.trim().length() == 0) {
                    callback.a(10000, 1, "昵称不能为空");
                } else {
                    stored.put("nickname", nickname.trim());
                    account.put("nickname", nickname.trim());
                    store.a(stored);
                    callback.a();
                }
            }
        });
    }
}
