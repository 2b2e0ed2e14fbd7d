/*
 * Handles choosing a saved account. The chosen account is stored in GlobalState, and a
 * security-info query is sent through the accounts SDK with the account's qid and its Q and T
 * cookies. requestPhoneInfo fetches signed phone info over HTTP on a separate thread.
 * ShowAccountsHandler then decides the outcome: if a phone is bound, it is saved and completeLogin
 * runs; otherwise BindPhoneNumberActivity opens and needsBind is set. Other sign-in choices hand
 * off to SsoUCActivity.
 */
package com.qihoo.around.quc;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.google.gson.Gson;
import com.qihoo.around.QihooApplication;
import com.qihoo.around._public.session.GlobalState;
import com.qihoo.around._public.util.Md5Utils;
import com.qihoo.around._public.event.login.LoginCancelEvent;
import com.qihoo.around._public.event.login.LoginResultEvent;
import com.qihoo.around._public.eventbus.QEventBus;
import com.qihoo.around.bean.gson.SmsVerifyBean;
import com.qihoo.around.config.AppConfig;
import com.qihoo.around.mywebview.login.WebLoginState;
import com.qihoo.around.usercenter.AccountParams;
import com.qihoo.around.usercenter.AccountConstants;
import com.qihoo.around.util.DensityUtil;
import com.qihoo.around.util.SharedPrefs;
import com.qihoo.around.util.SsoHelper;
import com.qihoo360.accounts.QihooAccount;
import com.qihoo360.accounts.ui.a.SelectAccountActivity;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public class ShowAccountsActivity extends SelectAccountActivity {
    private QihooAccount account;
    private String securityInfoUrl = "https://profile.example/live/get-phoneinfo?src=%s&ts=%d&sign=%s";

    /**
     * Set only when the bind screen is opened, so onResume acts only on the return from that
     * screen.
     */
    private boolean needsBind = false;

    private final String securityInfoMethod = "CommonAccount.getSecurityInfo";
    private final com.qihoo360.accounts.a.a.a.e securityInfoCallback = new ShowAccountsSecurityInfoCallback(this);

    /**
     * Message codes for ShowAccountsHandler: 3 carries the phone-info reply as a String, and 4
     * leads to handleNetworkError.
     */
    private final int phoneInfoMessage = 3;
    private final int logoutMessage = 4;

    ShowAccountsHandler handler = new ShowAccountsHandler();

    @Override
    protected void a(QihooAccount account) {
        super.a(account);

        this.account = account;
        b_3 = false;
        GlobalState.setLoggedIn(true);
        // GlobalState is set before the query because buildCookie reads the account from there,
        // not from this field.
        GlobalState.setAccount(account);

        querySecurityInfo(account);
    }

    @Override
    protected void onResume() {
        // BindPhoneNumberActivity cleared the flag on entry and sets it only on a successful bind.
        // So true completes the login, while false undoes the global login, cancels a waiting web
        // login and closes this screen.
        if (needsBind) {
            if (GlobalState.isLoggedIn()) { // 前面已经绑定过手机
                completeLogin();
            } else {
                GlobalState.setLoggedIn(false);
                GlobalState.setAccount((QihooAccount) null);
                QEventBus.getEventBus().post(new LoginCancelEvent());
                WebLoginState.getInstance().setWaiting(false);
                DensityUtil.onExit(this);
                finish();
            }
        }
        super.onResume();
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        // Registered before super.onCreate and unregistered in onDestroy, so the registration
        // spans the activity's whole life.
        QEventBus.getEventBus().register(this);

        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        QEventBus.getEventBus().unregister(this);

        super.onDestroy();
    }

    /**
     * Refreshes the user center with the chosen account, notifies the SsoHelper listener if one is
     * set, tells a waiting web login, then closes.
     */
    final void completeLogin() {
        SsoHelper helper = SsoHelper.getInstance();
        helper.refreshUserCenter(this, account);
        if (helper.getListener() != null) {
            helper.getListener().onResult();
        }
        if (WebLoginState.getInstance().isWaiting()) {
            QEventBus.getEventBus().post(new LoginResultEvent());
        }
        finish();
    }

    private void querySecurityInfo(QihooAccount acct) {
        com.qihoo360.accounts.a.a.c.b config = new com.qihoo360.accounts.a.a.c.b("your_client_from", "your_sign_key", "your_crypt_key");
        com.qihoo360.accounts.a.a.p accountsManager = new com.qihoo360.accounts.a.a.p(QihooApplication.getInstance(), config, getMainLooper(), securityInfoCallback);

        // The qid travels as a form pair, and the Q and T values travel as cookies.
        ArrayList params = new ArrayList();
        params.add(new BasicNameValuePair("qid", acct.b));
        HashMap<String, String> vcookies = new HashMap<String, String>();
        vcookies.put("Q", acct.c);
        vcookies.put("T", acct.d);

        accountsManager.a(securityInfoMethod, params, vcookies, null, com.qihoo360.accounts.a.a_2.a_3.RESPONSE_STRING, "secmobile");
    }

    /**
     * Same format as in BindPhoneNumberActivity: "Q=...;T=...;", or empty when GlobalState holds
     * no account.
     */
    private String buildCookie() {
        QihooAccount account = GlobalState.getAccount();
        StringBuilder sb = new StringBuilder();
        if (account != null) {
            sb.append("Q=");
            sb.append(account.c);
            sb.append(";T=");
            sb.append(account.d);
            sb.append(";");
        }
        return sb.toString();
    }

    final void requestPhoneInfo() {
        // The timestamp is in whole seconds. The sign is the MD5 of the source string, the
        // timestamp and the salt joined in that order, and the same source and timestamp also go
        // into the URL as plain values.
        int currTime = Integer.parseInt("" + System.currentTimeMillis() / 1000L);
        String src = Md5Utils.md5("examplesrc" + currTime + AppConfig.SIGN_SALT);
        String url = String.format(securityInfoUrl, "examplesrc", currTime, src);

        HttpGet httpGet = new HttpGet(url);
        httpGet.addHeader("Cookie", buildCookie());

        DefaultHttpClient httpClient = new DefaultHttpClient();
        Thread thr = new Thread(new PhoneInfoTask(this, httpClient, httpGet));
        thr.start();
    }

    /**
     * Lets code off the main thread report a failure; handler was created with the activity on the
     * main thread, so handleNetworkError runs there.
     */
    final void sendLogoutMessage() {
        Message message = Message.obtain();
        message.what = logoutMessage;
        handler.sendMessage(message);
    }

    /**
     * Shows a toast, closes the screen and clears the global login and account, so no
     * half-finished session is left set.
     */
    final void handleNetworkError() {
        Toast.makeText(this, "请检查网络是否正常", Toast.LENGTH_SHORT).show();
        finish();
        GlobalState.setLoggedIn(false);
        GlobalState.setAccount((QihooAccount) null);
    }

    @Override
    protected Bundle a() {
        Bundle bd = new Bundle();
        bd.putString("client_auth_from", "your_client_from");
        bd.putString("client_auth_sign_key", "your_sign_key");
        bd.putString("client_auth_crypt_key", "your_crypt_key");
        return bd;
    }

    @Override
    public final void b() {
        launchSsoUc(AccountParams.addTypeNone);
        finish();
    }

    @Override
    public final void c() {
        launchSsoUc(AccountParams.addTypeAll);
        finish();
    }

    /**
     * Copies the registration types from the incoming intent, falling back to AccountConstants
     * defaults, and passes an empty initial user; SsoUCActivity.b reads these same extras. Any
     * type other than addTypeAll is sent as addTypeNone.
     */
    private void launchSsoUc(int type) {
        Intent it = getIntent();
        int hap = it.getIntExtra(AccountParams.emailRegTypeKey, AccountConstants.emailRegType);
        int appId = it.getIntExtra(AccountParams.mobileRegTypeKey, AccountConstants.mobileRegType);
        Intent intent = new Intent(ShowAccountsActivity.this, SsoUCActivity.class);
        intent.putExtra(AccountParams.initUserKey, "");
        intent.putExtra(AccountParams.emailRegTypeKey, hap);
        intent.putExtra(AccountParams.mobileRegTypeKey, appId);
        if (type == AccountParams.addTypeAll) {
            intent.putExtra(AccountParams.userOpKey, AccountParams.addTypeAll);
        } else {
            intent.putExtra(AccountParams.userOpKey, AccountParams.addTypeNone);
        }
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        // A waiting web login gets both a result event and a cancel event and stops waiting before
        // the screen goes back.
        if (WebLoginState.getInstance().isWaiting()) {
            QEventBus.getEventBus().post(new LoginResultEvent());
            QEventBus.getEventBus().post(new LoginCancelEvent());
            WebLoginState.getInstance().setWaiting(false);
        }
        super.onBackPressed();
    }

    class ShowAccountsHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == phoneInfoMessage) {
                String result = (String) msg.obj;
                Gson gson = new Gson();
                SmsVerifyBean sbb = null;
                try {
                    sbb = gson.fromJson(result, new PhoneInfoTypeToken(this).getType());
                } catch (Exception e) {
                }
                // Phone info counts only when the reply parses and data.phone is true. A parse
                // error, null data or a false flag all open the bind screen.
                if (sbb != null && sbb.data != null && sbb.data.phone) {
                    SharedPrefs.saveShouzhuPhone(sbb.data.phone_data);
                    completeLogin();
                } else {
                    needsBind = true;
                    Intent intent = new Intent(ShowAccountsActivity.this, BindPhoneNumberActivity.class);
                    startActivity(intent);
                }
            } else if (msg.what == logoutMessage) {
                handleNetworkError();
            }
        }
    }
}
