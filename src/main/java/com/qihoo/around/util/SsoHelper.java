/*
 * Single shared entry point for the account sign-in and registration screens. On creation it
 * stores the object returned by k.a in mSsoApi. doSsoLogin opens an account-list screen when that
 * object returns stored accounts, and a login screen otherwise. doSsoRegister opens the same login
 * screen with a different operation value. refreshUserCenter records a signed-in account in
 * storage, global state and cookies, then notifies the user-center event bus. The login listener
 * is held here for other code to set, read, or clear through prepare.
 */
package com.qihoo.around.util;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.qihoo.around.QihooApplication;
import com.qihoo.around._public._interface._ILoginListener;
import com.qihoo.around._public.session.GlobalState;
import com.qihoo.around._public.eventbus.QEventBus;
import com.qihoo.around._public.http.CookieMgr;
import com.qihoo.around._public.util.ToastUtils;
import com.qihoo.around.event.EventMessages;
import com.qihoo.around.usercenter.AccountParams;
import com.qihoo.around.usercenter.AccountStore;
import com.qihoo.around.quc.ShowAccountsActivity;
import com.qihoo.around.quc.SsoUCActivity;
import com.qihoo360.accounts.QihooAccount;
import com.qihoo360.accounts.sso.a.k;

public class SsoHelper
{
	private static SsoHelper helper;

	private _ILoginListener listener;
	/** sso授权服务类入口*/
	private k mSsoApi;
	/** 首次登录用户名 */
	private String lastAccountName = "";

	private SsoHelper() {
		initSsoService();
	}

	/**
	 * The helper is created lazily on the first call, which also runs initSsoService once.
	 */
	public static SsoHelper getInstance() {
		if (helper == null) {
			helper = new SsoHelper();
		}
		return helper;
	}

	/**
	 * Clears any stored listener.
	 */
	public void prepare() {
		setListener(null);
	}

	public void setListener(_ILoginListener listener) {
		this.listener = listener;
	}

	public _ILoginListener getListener() {
		return listener;
	}

	/**
	 * 初始化sso账号服务
	 */
	private void initSsoService()
	{
		//验证三个参数是否设置正确
		if (!TextUtils.isEmpty("your_src") && //业务来源标识
				!TextUtils.isEmpty("your_app_key") && //签名公钥
				!TextUtils.isEmpty("your_secret")) //签名秘钥
		{
			mSsoApi = k.a(QihooApplication.getInstance(), "your_src", "your_app_key", "your_secret");
		}
		else
		{
			ToastUtils.showToast(QihooApplication.getInstance(),
					"业务来源标识/签名加密私钥为空，请在Conf.java文件里设置相应的值; 否则demo将无法使用！");
		}
	}

	/**
	 * 取得本地帐号
	 * @return 本地帐号数据
	 */
	private QihooAccount[] getAccounts()
	{
		return mSsoApi.b();
	}

	/**
	 * 登录
	 */
	public void doSsoLogin(Context context)
	{
		doSsoLogin(true, context);
	}

	/**
	 * 调起Sso服务
	 * @param dialog 是否走显示帐号列表处理
	 */
	private void doSsoLogin(boolean dialog, Context context)
	{
		QihooAccount[] accounts = getAccounts();
		if (accounts != null && accounts.length > 0 && dialog)
		{
			//调用显示帐号列表页
			Intent intent = new Intent(context, ShowAccountsActivity.class);
			intent.putExtra("accounts", accounts);
			intent.putExtra(AccountParams.emailRegTypeKey, AccountParams.emailTypeSimple);
			intent.putExtra(AccountParams.mobileRegTypeKey, AccountParams.mobileTypeOff);
		    context.startActivity(intent);
		}
		else
		{
			//调起登录页
			if (context != null) {
				Intent intent = new Intent(context, SsoUCActivity.class);
				// The operation key is addTypeAll here; doSsoRegister sends addTypeNone with
				// otherwise identical extras.
				intent.putExtra(AccountParams.userOpKey, AccountParams.addTypeAll);
				intent.putExtra(AccountParams.initUserKey, lastAccountName);
				intent.putExtra(AccountParams.emailRegTypeKey, AccountParams.emailTypeSimple);
				intent.putExtra(AccountParams.mobileRegTypeKey, AccountParams.mobileTypeOff);
			    context.startActivity(intent);
			}


		}
	}

    /**
     * 注册
     */
    public void doSsoRegister(Context context)
    {
        Intent intent = new Intent(context, SsoUCActivity.class);
        intent.putExtra(AccountParams.userOpKey, AccountParams.addTypeNone);
        intent.putExtra(AccountParams.initUserKey, lastAccountName);
        intent.putExtra(AccountParams.emailRegTypeKey, AccountParams.emailTypeSimple);
        intent.putExtra(AccountParams.mobileRegTypeKey, AccountParams.mobileTypeOff);
        context.startActivity(intent);
    }

    /**
     * 刷新用户中心
     */
    public void refreshUserCenter(Context context, QihooAccount am)
    {
        k ssoApi = k.a(context, "your_src", "your_app_key", "your_secret");
        ssoApi.a(am);
        // 持久化srv授权信息
        AccountStore.saveAccount(context, am);
        GlobalState.setLoggedIn(true);
        GlobalState.setAccount(am);
        CookieMgr.setUserCenterCookie(context, am.c, am.d);
        // The title is am.f() unless that is empty, in which case am.d() is used.
        String title = TextUtils.isEmpty(am.f()) ? am.d() : am.f();
        QEventBus.getEventBus("UserCenter").post(new EventMessages.TitleEvent(true,title,am.g()));
    }
}
