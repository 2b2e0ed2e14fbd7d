/*
 * Keeps one QihooAccount in the private preferences file qihoo360_login_account under
 * login_account_id. saveAccount turns the account into JSON, passes the text through the library
 * routine d.a with the key text "qihoo360" and stores the result, while loadAccount runs d.b with
 * the same key text and rebuilds the account. Empty intermediate results stop both methods early,
 * so nothing is written or null is returned. clearAccount removes the entry and also blanks the
 * saved phone.
 */
package com.qihoo.around.usercenter;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.qihoo.around.util.SharedPrefs;
import com.qihoo360.accounts.QihooAccount;

import java.util.Map;

import org.json.JSONObject;

public class AccountStore
{

    private static String prefsName = "qihoo360_login_account";

    public static QihooAccount loadAccount(Context servicectx)
    {
        SharedPreferences prefs = servicectx.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        Map<String, ?> maps;
        Object val;
        QihooAccount acc = null;
        String ejstr = null;
        // The do/while(false) block lets each break jump straight to the return with acc still
        // null.
        do
        {
            maps = prefs.getAll();
            // The contains check guarantees val is non-null before toString is called on it.
            if (maps == null || !prefs.contains("login_account_id"))
            {
                break;
            }

            val = maps.get("login_account_id");
            ejstr = val.toString();
            if (TextUtils.isEmpty(ejstr))
            {
                break;
            }

            // The key text must match the one saveAccount uses, or the stored value cannot be read
            // back.
            ejstr = com.qihoo360.accounts.b.c.d.b(ejstr, "qihoo360");
            if (TextUtils.isEmpty(ejstr))
            {
                break;
            }
            // Any Throwable from JSON parsing or the QihooAccount constructor is swallowed, so
            // unreadable data simply loads as no account.
            try
            {
                JSONObject json = new JSONObject(ejstr);
                acc = new QihooAccount(json);
            } catch (Throwable e)
            {
            }
        } while (false);
        if (!TextUtils.isEmpty(ejstr))
        {

        }
        return acc;
    }

    public static void saveAccount(Context servicectx, QihooAccount account)
    {
        do
        {
            if (account == null || servicectx == null)
            {
                break;
            }
            JSONObject json = account.h();
            if (json == null)
            {
                break;
            }
            String str = json.toString();
            if (TextUtils.isEmpty(str))
            {
                break;
            }
            String ejstr = com.qihoo360.accounts.b.c.d.a(str, "qihoo360");
            if (TextUtils.isEmpty(ejstr))
            {
                break;
            }
            // commit writes synchronously on the calling thread, and its boolean result is
            // ignored.
            servicectx.getSharedPreferences(prefsName, Context.MODE_PRIVATE)
                    .edit()
                    .putString("login_account_id", ejstr)
                    .commit();
        } while (false);
        if (account != null)
        {

        }
    }

    public static void clearAccount(Context servicectx)
    {
        // Also blanks the phone that the security-info callbacks save on login, so a cleared
        // account leaves no phone behind.
        SharedPrefs.saveShouzhuPhone("");
        servicectx.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit().remove("login_account_id").commit();
    }


}
