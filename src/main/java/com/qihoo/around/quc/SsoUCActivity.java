/*
 * Handles a new sign-in and decides whether the account may stay logged in. When a login result
 * arrives through a(result), the account goes into GlobalState and the security-info query is
 * sent. SsoUCHandler then either saves the bound phone and completes the login, or opens
 * BindPhoneNumberActivity and leaves onResume to finish or cancel on return. The b(result) path
 * saves the account, cookies and title directly and closes with result code 2, with no phone
 * check.
 */
package com.qihoo.around.quc;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.Gson;
import com.qihoo.around.QihooApplication;
import com.qihoo.around._public.session.GlobalState;
import com.qihoo.around._public.util.Md5Utils;
import com.qihoo.around._public.event.login.LoginCancelEvent;
import com.qihoo.around._public.event.login.LoginResultEvent;
import com.qihoo.around._public.eventbus.QEventBus;
import com.qihoo.around._public.http.CookieMgr;
import com.qihoo.around.bean.gson.SmsVerifyBean;
import com.qihoo.around.config.AppConfig;
import com.qihoo.around.mywebview.login.WebLoginState;
import com.qihoo.around.event.EventMessages;
import com.qihoo.around.usercenter.AccountParams;
import com.qihoo.around.usercenter.AccountConstants;
import com.qihoo.around.usercenter.AccountStore;
import com.qihoo.around.util.DensityUtil;
import com.qihoo.around.util.SharedPrefs;
import com.qihoo.around.util.SsoHelper;
import com.qihoo360.accounts.QihooAccount;
import com.qihoo360.accounts.ui.a.AddAccountActivity;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public class SsoUCActivity extends AddAccountActivity {
    private QihooAccount account;
    private String securityInfoUrl = "https://profile.example/live/get-phoneinfo?src=%s&ts=%d&sign=%s";

    private boolean needsBind = false;

    private final String securityInfoMethod = "CommonAccount.getSecurityInfo";
    private final com.qihoo360.accounts.a.a.a.e securityInfoCallback = new SsoSecurityInfoCallback(this);

    private final int phoneInfoMessage = 3;
    private final int logoutMessage = 4;

    SsoUCHandler handler = new SsoUCHandler();

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The result starts as RESULT_CANCELED. Only completeLogin (RESULT_OK) or b(result)
        // (2) replace it.
        setResult(RESULT_CANCELED);
    }

    @Override
    protected void a() {
        if (WebLoginState.getInstance().isWaiting()) {
            QEventBus.getEventBus().post(new LoginResultEvent());
            QEventBus.getEventBus().post(new LoginCancelEvent());
            WebLoginState.getInstance().setWaiting(false);
        }
        DensityUtil.onExit(this);
        super.a();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Builds an intent that offers all account types with the simple email form; its extras are
     * the ones b() reads.
     */
    public static Intent getLoginIntent(Context ctx) {
        Intent intent = new Intent(ctx, SsoUCActivity.class);
        intent.putExtra(AccountParams.userOpKey, AccountParams.addTypeAll);
        intent.putExtra(AccountParams.emailRegTypeKey, AccountParams.emailTypeSimple);
        intent.putExtra(AccountParams.mobileRegTypeKey, AccountConstants.mobileRegType);
        return intent;
    }

    @Override
    public void a(com.qihoo360.accounts.a.a.b.b result) {
        account = result.a();
        GlobalState.setLoggedIn(true);
        // GlobalState is set before the query because buildCookie reads the account from there.
        GlobalState.setAccount(account);
        querySecurityInfo(account);
    }

    @Override
    protected void onResume() {
        // The check runs only after the bind screen was opened. That screen cleared the logged-in
        // flag on entry and sets it only on a successful bind, so true completes the login, while
        // false undoes it, cancels a waiting web login and closes.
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

    final void completeLogin() {
        SsoHelper helper = SsoHelper.getInstance();
        helper.refreshUserCenter(this, account);
        if (helper.getListener() != null) {
            helper.getListener().onResult();
        }
        if (WebLoginState.getInstance().isWaiting()) {
            QEventBus.getEventBus().post(new LoginResultEvent());
        }
        // RESULT_OK replaces the RESULT_CANCELED set in onCreate, so the caller can tell that a
        // phone-checked login completed.
        setResult(RESULT_OK);
        finish();
    }

    private void querySecurityInfo(QihooAccount acct) {
        com.qihoo360.accounts.a.a.c.b config = new com.qihoo360.accounts.a.a.c.b("your_client_from", "your_sign_key", "your_crypt_key");
        com.qihoo360.accounts.a.a.p accountsManager = new com.qihoo360.accounts.a.a.p(QihooApplication.getInstance(), config, getMainLooper(), securityInfoCallback);

        ArrayList params = new ArrayList();
        // The qid goes to the security-info method as a form pair, and the Q and T values go as
        // cookies.
        params.add(new BasicNameValuePair("qid", acct.b));
        HashMap<String, String> vcookies = new HashMap<String, String>();
        vcookies.put("Q", acct.c);
        vcookies.put("T", acct.d);

        accountsManager.a(securityInfoMethod, params, vcookies, null, com.qihoo360.accounts.a.a_2.a_3.RESPONSE_STRING, "secmobile");
    }

    /**
     * Posts a message so that handleNetworkError runs on the thread that created handler, which is
     * the main thread.
     */
    final void sendLogoutMessage() {
        Message message = Message.obtain();
        message.what = logoutMessage;
        handler.sendMessage(message);
    }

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
        // into the URL.
        int currTime = Integer.parseInt("" + System.currentTimeMillis() / 1000L);
        String src = Md5Utils.md5("examplesrc" + currTime + AppConfig.SIGN_SALT);
        String url = String.format(securityInfoUrl, "examplesrc", currTime, src);

        HttpGet httpGet = new HttpGet(url);
        httpGet.addHeader("Cookie", buildCookie());

        DefaultHttpClient httpClient = new DefaultHttpClient();
        Thread thr = new Thread(new SsoPhoneInfoTask(this, httpClient, httpGet));
        thr.start();
    }

    /**
     * Closes the screen and clears the global login and account, so no partial session stays set.
     */
    final void handleNetworkError() {
        Toast.makeText(this, "请检查网络是否正常", Toast.LENGTH_SHORT).show();
        finish();
        GlobalState.setLoggedIn(false);
        GlobalState.setAccount((QihooAccount) null);
    }

    @Override
    public void b(com.qihoo360.accounts.a.a.b.b result) {
        // Passes the account to an SDK object built with the client credentials, saves it in
        // AccountStore, marks it logged in and sets the user-center cookies from its Q and T
        // values, all before the title event.
        com.qihoo360.accounts.sso.a.k.a(this, "your_client_from", "your_sign_key", "your_crypt_key").a(result.a());
        AccountStore.saveAccount(this, result.a());
        GlobalState.setLoggedIn(true);
        GlobalState.setAccount(result.a());
        CookieMgr.setUserCenterCookie(this, result.a().c, result.a().d);

        // The title event uses f() when that value is non-empty and d() otherwise; the last
        // argument is g() in both cases.
        if (TextUtils.isEmpty(result.a().f())) {
            QEventBus.getEventBus("UserCenter").post(new EventMessages.TitleEvent(true, result.a().d(), result.a().g()));
        } else {
            QEventBus.getEventBus("UserCenter").post(new EventMessages.TitleEvent(true, result.a().f(), result.a().g()));
        }
        // the screen that asked for the sign-in is told, as completeLogin tells it
        if (SsoHelper.getInstance().getListener() != null) {
            SsoHelper.getInstance().getListener().onResult();
        }

        // Result code 2 sets this path apart from the RESULT_OK that completeLogin sets.
        setResult(2);
        finish();
    }

    @Override
    protected Bundle b() {
        Intent intent = getIntent();
        // Each extra falls back to a default when missing: addTypeAll for the operation and
        // AccountConstants for both registration types. The initial user becomes null, because
        // getStringExtra has no default.
        int verifyType = intent.getIntExtra(AccountParams.userOpKey, AccountParams.addTypeAll);
        String key = intent.getStringExtra(AccountParams.initUserKey);
        int hap = intent.getIntExtra(AccountParams.emailRegTypeKey, AccountConstants.emailRegType);
        int appId = intent.getIntExtra(AccountParams.mobileRegTypeKey, AccountConstants.mobileRegType);

        return AccountParams.buildLoginParams(verifyType, hap, appId, key);
    }

    class SsoUCHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == phoneInfoMessage) {
                String result = (String) msg.obj;
                Gson gson = new Gson();
                SmsVerifyBean sbb = null;
                try {
                    sbb = gson.fromJson(result, new SsoPhoneInfoTypeToken(this).getType());
                } catch (Exception e) {
                }
                // Same rule as in ShowAccountsActivity: only a parsed reply with non-null data and
                // data.phone set to true counts as bound, and anything else opens the bind screen.
                if (sbb != null && sbb.data != null && sbb.data.phone) {
                    SharedPrefs.saveShouzhuPhone(sbb.data.phone_data);
                    completeLogin();
                } else {
                    needsBind = true;
                    Intent intent = new Intent(SsoUCActivity.this, BindPhoneNumberActivity.class);
                    startActivity(intent);
                }
            } else if (msg.what == logoutMessage) {
                handleNetworkError();
            }
        }
    }
}
