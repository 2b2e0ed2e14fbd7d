/* Stand-in for the account SDK's login with Q/T cookies: the account whose cookies these are in the
 * local store (sso.a.k) signs in; unknown cookies get the "cookies no longer valid" callback. */
package com.qihoo360.accounts.a.a;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.qihoo360.accounts.QihooAccount;
import com.qihoo360.accounts.a.a.a.f;
import com.qihoo360.accounts.a.a.b.b;
import com.qihoo360.accounts.sso.a.k;

public class r {
    private final Context context;
    private final Handler handler;
    private final f callback;

    public r(Context context, com.qihoo360.accounts.a.a.c.b config, Looper looper, f callback) {
        this.context = context.getApplicationContext();
        this.handler = new Handler(looper);
        this.callback = callback;
    }

    /** account is the account name or "qihooaccount"; type names the cookie kind ("q"). */
    public void a(String account, final String q, final String t, Object extra, String type) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                QihooAccount found = k.a(context, null, null, null).byCookie(q, t);
                if (found != null) {
                    callback.a(new b(found));
                } else {
                    callback.a(t);
                }
            }
        });
    }
}
