/*
 * Keeps the logged-in user's profile in one static UserInfoResult, loads it from and saves it to
 * SharedPreferences, and refreshes it through UserManager. initFanbuAccount and the five-argument
 * getUserInfo merge fetched results into that shared object, attach the QihooAccount, set the
 * login flag and the cookie, then post events. notifyUserInfoData debounces background refreshes
 * on the main-thread handler, and logout undoes the login state in a fixed order. getHasLogin
 * gates most calls, so the account must be set before a refresh can run.
 */
package com.qihoo.around.fanbu.fanbu;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.Gson;
import com.qihoo.around._public.session.GlobalState;
import com.qihoo.around._public.events.BridgeConstants;
import com.qihoo.around._public.eventbus.QEventBus;
import com.qihoo.around.bean.TokenBean;
import com.qihoo.around.fanbu.eventdefs.FanbuEvents;
import com.qihoo.around.fanbu.eventdefs.FanbuEvents.FanbuLoginFailedEvent;
import com.qihoo.around.fanbu.eventdefs.FanbuEvents.UpdateLoginState;
import com.qihoo.around.fanbu.eventdefs.FanbuEvents.UserInfoUpdate;
import com.qihoo.around.fanbu.fanbu.UserManager.GetShopListListener;
import com.qihoo.around.fanbu.fanbu.UserManager.GetUserInfoListener;
import com.qihoo.around._public.http.CookieMgr;
import com.qihoo.haosou.msearchpublic.util.Logger;
import com.qihoo360.accounts.QihooAccount;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class FanbuLoginManager {
	private static String mSpName = "qihoo360_login_account";// 存储账户的sp
	private static final String mSpKey = "login_account_id";// 存储账户的key
	private static final String KEY_USER_INFO_RESULT = "_____qihoo360_login_userinfo";
	/**
	 * Shared by every method here and replaced only by getLocalAccount, initFanbuAccount, the lazy
	 * getter and a forced delete, so that holders of the reference see later merges.
	 */
	static UserInfoResult userInfo;
	private static boolean hasLogin;// 是否已登录
	private static TokenBean tokenBean;

	private static Handler handler = new Handler(Looper.getMainLooper());
	static UpdateUserInfoRunnable updateUserInfoRunnable = null;

	/**
	 * Returns null when mSpKey is absent, when the stored JSON is empty, or when Gson throws.
	 * Because clear removes mSpKey but leaves the JSON in place, a cleared store reads as empty.
	 */
	private static UserInfoResult getUserInfoResult(Context context) {
		SharedPreferences sp = context.getSharedPreferences(mSpName, 0x0004);
		Map datas = sp.getAll();
		if (datas == null) {
			return null;
		}
		String key = mSpKey;
		if (!sp.contains(key)) {
			return null;
		}
		String res = (String) datas.get(KEY_USER_INFO_RESULT);
		UserInfoResult mResult = null;
		if (TextUtils.isEmpty(res) || TextUtils.isEmpty(res)) {
			return null;

		}
		try {
			Gson gson = new Gson();
			mResult = gson.fromJson(res, UserInfoResult.class);
		} catch (Throwable e) {
		}
		return mResult;
	}

	public static void store(Context context, UserInfoResult account) {
		if (account != null && account != null) {
			// The account is taken off during serialization so it is left out of the stored JSON,
			// then put back so the caller's object is unchanged.
			QihooAccount qihooAccount = account.getQihooAccount();
			account.setQihooAccount(null);
			Gson gson = new Gson();
			String data = gson.toJson(account);
			account.setQihooAccount(qihooAccount);
			if (TextUtils.isEmpty(data)) {
				return;
			}
			context.getSharedPreferences(mSpName, 0x0004).edit()
					.putString(KEY_USER_INFO_RESULT, data).commit();
		}
	}

	public static void clear(Context context) {
		context.getSharedPreferences(mSpName, 0x0004).edit().remove(mSpKey)
				.commit();
	}

	/**
	 * Sets hasLogin from whether a stored profile exists and reattaches the account held in
	 * GlobalState, since store never saved it.
	 */
	public static UserInfoResult getLocalAccount(Context context) {
		userInfo = getUserInfoResult(context);
		if (userInfo != null) {
			userInfo.setQihooAccount(GlobalState.getAccount());
			hasLogin = true;
		} else {
			hasLogin = false;
		}
		return userInfo;
	}

	public static QihooAccount getQihooAccount() {
		QihooAccount account = null;
		if (userInfo != null) {
			account = userInfo.getQihooAccount();
		}
		return account;
	}

	public static void setQihooAccount(QihooAccount account) {
		// Needs userInfo to be non-null, or this throws.
		userInfo.setQihooAccount(account);
	}

	/**
	 * 完成任务
	 */
	public static void onTaskCompleted(final Context context, String json) {
		try {
			JSONObject object = new JSONObject(json);
			JSONArray jsonArray = object.getJSONArray("task");
			int len = jsonArray.length();
			for (int i = 0; i < len; i++) {
				object = jsonArray.getJSONObject(i);
				int status = object.getInt("status");
				final String msg = object.getString("msg");
				String rsyn = object.getString("rsyn");

				// Only tasks whose rsyn is profile or vit and whose status is 1 act. A missing key
				// makes getString throw, which is caught below and skips the remaining tasks.
				if (rsyn != null && status != 0) {
					if (rsyn.equals("profile") || rsyn.equals("vit")) {
						if (status == 1) {
							// The toast and refresh run on the main-thread handler because this
							// method may be called from another thread.
							handler.post(new Runnable() {
								@Override
								public void run() {
									if (!TextUtils.isEmpty(msg)) {
										Toast.makeText(context, msg,
												Toast.LENGTH_SHORT).show();
									}
									rsynVit(context);
								}
							});
						}
					}
				}
			}
		} catch (Exception e) {
			Logger.error(e);
		}
	}
	
	public static void rsynVit(Context context)
	{
		notifyUserInfoData(context, 0);
	}

	public static void getShopList(Context context, int num,
			GetShopListListener listener) {
		if (getHasLogin() && listener != null) {
			UserManager.getShopList(context, userInfo.getQihooAccount(), num,
					listener);
		}

	}

	/**
	 * A single shared runnable is removed and posted again, so repeated calls within the delay end
	 * in one refresh using the latest context and delay. Nothing happens when not logged in.
	 */
	public static synchronized void notifyUserInfoData(Context context, int time) {
		if (getHasLogin()) {
			if (updateUserInfoRunnable == null) {
				updateUserInfoRunnable = new UpdateUserInfoRunnable();
			}
			updateUserInfoRunnable.setContext(context, time);
			handler.removeCallbacks(updateUserInfoRunnable);
			handler.postDelayed(updateUserInfoRunnable, time);
		}
	}

	static class UpdateUserInfoRunnable implements Runnable {
		Context context;
		long time;

		public void setContext(Context context, long timess) {
			// Keeps the application context so that a pending refresh does not hold an activity.
			this.context = context.getApplicationContext();
			this.time = timess;
		}

		@Override
		public void run() {
			try {
				FanbuLoginManager.getUserInfo(context, new GetUserInfoListener() {

					@Override
					public void onFailer(Exception e) {
						Logger.error(e);
						// Retries only from a delay under ten seconds. For example, a refresh at 0
						// fails, is rescheduled at 10000, and if that fails too, 10000 is not
						// below 10000, so it stops.
						if (time < 10 * 1000) {
							notifyUserInfoData(context, 10 * 1000);
						}
					}

					@Override
					public void onGetUserInfo(UserInfoResult result) {
						if (result != null) {
							if (result.getData() != null) {
								if (result.getData().getValid() == 1) {
									setUserInfo(result, false);
									QEventBus.getEventBus().post(
											new UserInfoUpdate(
													UserInfoUpdate.UserInfoType.FANBUALL, null));
								} else {
									if (time < 10 * 1000) {
										notifyUserInfoData(context, 10 * 1000);
									}
								}
							}
						}
					}

				});
			} catch (Exception e) {
				Logger.error(e);
			}

		}
	}

	/**
	 * Returns the cached userInfo straight away; the fetched result arrives later through the
	 * listener. When not logged in or the context is null, the listener is never called.
	 */
	public static UserInfoResult getUserInfo(Context context,
			GetUserInfoListener listener) {
		if (getHasLogin() && context != null) {
			QihooAccount account = getQihooAccount();
			final String qid = account == null ? null : account.c;
			final String token = account == null ? null : account.d;
			return getUserInfo(context, qid, token, true, listener);
		} else {
			return userInfo;
		}
	}

	public static UserInfoResult getUserInfo(final Context context,
			final String qid, final String qtoken, final boolean isLocal,
			final GetUserInfoListener listener) {
		UserManager.getUserInfo(context, qid, qtoken, isLocal,
				new GetUserInfoListener() {

					@Override
					public void onFailer(Exception e) {
						listener.onFailer(e);
					}

					@Override
					public void onGetUserInfo(UserInfoResult result) {
						if (result != null) {
							if (result.getErrno() == 0) {
								if (result.getData() != null) {
									if (result.getData().getValid() == 1) {
										// Keeps the current account because setUserInfo copies the
										// result's account over the shared one, so it is restored
										// on the next lines. Requires userInfo to be non-null.
										QihooAccount account = userInfo
												.getQihooAccount();
										// 保存到本地
										FanbuLoginManager.store(context, result);
										result.setQihooAccount(account);
										// 登录
										setUserInfo(result, false);
										setQihooAccount(account);
										setHasLogin(true);
										CookieMgr.setUserCenterCookie(context,
												account.c, account.d);
										listener.onGetUserInfo(result);
										return;
									}
								}
							}
						}
						// Reached for a null result, a nonzero errno, missing data or valid other
						// than 1; the message carries the errno or "null".
						listener.onFailer(new RuntimeException(
								"数据错误," + (result == null ? "null" : String.valueOf(result.getErrno()))));
					}
				});
		return userInfo;
	}

	/**
	 * Creates an empty result on first use so that callers never get null.
	 */
	public static UserInfoResult getUserInfo() {
		if (userInfo == null) {
			userInfo = new UserInfoResult();
		}
		return userInfo;
	}

	// 更新部分数据，保持userInfo引用不变
	public static void setUserInfo(UserInfoResult result, boolean forceDelete) {
		if (result == null) {
			if (forceDelete) {
				userInfo = null;
			}
		} else {
			if (result.getData() != null) {
				// Replaces the data when the current data is invalid or the new data is valid. For
				// example, current valid 1 with new valid 0 keeps the old data, while current 0
				// with new 0 still replaces it. Both userInfo and its data must be non-null.
				if (userInfo.getData().getValid() == 0
						|| result.getData().getValid() == 1) {// 当前有效时，只能用有效的信息来更新
					userInfo.setData(result.getData());
				}
			}
			userInfo.setErrno(result.getErrno());
			userInfo.setErrmsg(result.getErrmsg());
			userInfo.setPhotoAlbum(result.getPhotoAlbum());
			// This overwrites the attached account with the result's, which may be null, so
			// callers set the account again afterwards.
			userInfo.setQihooAccount(result.getQihooAccount());
		}
	}

	public static boolean getHasLogin() {
		// The stored flag counts only when an account is attached and both its c and d are
		// non-empty; otherwise this is false.
		return FanbuLoginManager.getQihooAccount() != null
				&& !TextUtils.isEmpty(FanbuLoginManager.getQihooAccount().c)
				&& !TextUtils.isEmpty(FanbuLoginManager.getQihooAccount().d) ? hasLogin
				: false;
	}

	/**
	 * 初始化
	 */
	public static void initFanbuAccount(final Context context,
			final QihooAccount account) {
		try {
			CookieMgr.setUserCenterCookie(context, account.c, account.d);
		} catch (Exception e) {
			Logger.error(e);
		}
		UserManager.getUserInfo(context, account, new GetUserInfoListener() {
			@Override
			public void onGetUserInfo(UserInfoResult result) {
				// Errno 9009 alone is posted as a failure with its errno. Any other errno,
				// including nonzero ones, goes down the success path.
				if (result.getErrno() == 9009) {
					FanbuLoginFailedEvent failedEvent = new FanbuLoginFailedEvent();
					failedEvent.setErrno(result.getErrno());
					QEventBus.getEventBus("UserCenter").post(
							failedEvent);
				} else {
						// 保存到本地
						FanbuLoginManager.store(context, result);
						result.setQihooAccount(account);
						// 登录
						if (userInfo == null) {
							userInfo = result;
						} else {
							setUserInfo(result, false);
						}
						setQihooAccount(account);
						setHasLogin(true);
						CookieMgr.setUserCenterCookie(context, account.c,
								account.d);
						QEventBus.getEventBus("UserCenter").post(
								new BridgeConstants.BridgePayload(true, account.d(), account
										.g()));
						QEventBus.getEventBus().post(
								new UpdateLoginState("fanbuLogin"));
						QEventBus.getEventBus("UserCenter").post(
								new FanbuEvents.FanbuLoginSuccessEvent());
				}

			}

			@Override
			public void onFailer(Exception e) {
				// Posted without setErrno, so subscribers receive errno -1.
				QEventBus.getEventBus("UserCenter").post(
						new FanbuEvents.FanbuLoginFailedEvent());
			}
		});
	}

	/**
	 * 设置是否登录
	 */
	public static void setHasLogin(boolean hasLogin) {
		FanbuLoginManager.hasLogin = hasLogin;
	}

	public static TokenBean getTokenBean() {
		return tokenBean;
	}

	public static void setTokenBean(TokenBean tokenBean) {
		FanbuLoginManager.tokenBean = tokenBean;
	}

	/**
	 * 退出登录
	 */
	public synchronized static void logout(final Context context) {
		// Removing mSpKey first makes getLocalAccount find no stored profile after logout. The
		// flag and cookie are reset before the profile is dropped, and the events are posted last,
		// so subscribers see the logged-out state.
		clear(context);
		setHasLogin(false);
		clearUserCookie(context);// 清除cookie
		setUserInfo(null, true);
		QEventBus.getEventBus("UserCenter").post(new BridgeConstants.PauseEvent());
		QEventBus.getEventBus().post(new UpdateLoginState());

	}

	public static void clearUserCookie(Context context) {
		try {
			// The cookie is overwritten with placeholder values rather than removed, and any error
			// is only logged so that logout carries on.
			CookieMgr.setUserCenterCookie(context, "__", "__");
		} catch (Exception e) {
			Logger.error(e);
		}
	}

}
