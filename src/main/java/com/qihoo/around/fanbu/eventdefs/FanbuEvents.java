/*
 * Defines the plain event objects that the login manager and other code post on the app's event
 * bus. Each nested class only carries values from the poster to its subscribers, such as an error
 * number, a description, a user id with an amount, or the kind of profile field that changed.
 */
package com.qihoo.around.fanbu.eventdefs;

import android.content.Context;

public class FanbuEvents {
	
	public static class FanbuLoginSuccessEvent {
		public FanbuLoginSuccessEvent() {

		}
	}

	/**
	 * 登录失败
	 */
	public static class FanbuLoginFailedEvent {
		public FanbuLoginFailedEvent() {

		}
		
		/**
		 * Stays -1 unless setErrno is called, which is how the failure posted from a failed
		 * request differs from the 9009 failure in the login manager.
		 */
		private int errno = -1;

		public int getErrno() {
			return errno;
		}

		public void setErrno(int errno) {
			this.errno = errno;
		}
		
	}

	// 更新登录状态
	public static class UpdateLoginState {
		/**
		 * Defaults to an empty string and a null context, so the no-argument form that logout
		 * posts carries neither.
		 */
		private String description = "";
		private Context context = null;

		public UpdateLoginState() {
		}

		public UpdateLoginState(String description) {
			this.description = description;
		}

		public UpdateLoginState(String description, Context context) {
			this.description = description;
			this.context = context;
		}

		public String getDescription() {
			return this.description;
		}

		public Context getContext() {
			return this.context;
		}
	}

	public static class LoginFromH5 {
	}

	public static class RefreshUserOnMap {
		public String qid;
		public float money;

		public RefreshUserOnMap(String qid, float money) {
			this.qid = qid;
			this.money = money;
		}
	}
	
	public static class RsycEvent {
		private String data;

		public RsycEvent(String data) {
			this.data = data;
		}

		public String getData() {
			return data;
		}
	}

	public static class UserIsInvalid {
		int errno;

		public UserIsInvalid(int errno) {
			this.errno = errno;
		}

		public int getErrno() {
			return errno;
		}
	}

	public static class UserInfoUpdate {
		/**
		 * FANBUALL is posted with a null info by the manager's background refresh, meaning the
		 * whole user entity was replaced rather than one field.
		 */
		public UserInfoType mType;// 更新的类型
		public String info;

		public UserInfoUpdate(UserInfoType type, String ainfo) {
			this.mType = type;
			this.info = ainfo;
		}

		public enum UserInfoType {
			NAME, // 更新名字
			AVATAR, // 更新头像
			SEX, // 更新性别
			ALBUM, // 更新封面
			MAIDANMONEY, // 更新买单金额
			QIANGMONEY, // 更新抢单金额
			BEISHANGMONEY, // 更新被赏金额
			DASHANGMONEY, // 更新打赏金额
			FANBUALL // 更新整个实体
		}
	}
}
