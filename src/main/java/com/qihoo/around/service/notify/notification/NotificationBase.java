/*
 * Base for push notifications. The constructor stores the context and content bean and fetches the
 * image loader and the system NotificationManager. Subclass constructors then call initModel,
 * which eventually calls initNotification and sendNotification. initNotification builds the click
 * intent, calls the subclass's createNotification, which must assign the notification field, and
 * then adds the defaults and flags. sendNotification posts the result under an id shared by all
 * instances.
 */
package com.qihoo.around.service.notify.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;

import com.qihoo.around._public.http.ImageLoader;
import com.qihoo.around._public.network.PushHelper;
import com.qihoo.around._public.http.HttpManager;
import com.qihoo.around._public.util.StringUtils;
import com.qihoo.around.service.cache.PushIntents;
import com.qihoo.around.service.notify.bean.NotifyPushBean;
import com.qihoo.haosou.msearchpublic.util.Logger;

import java.util.Calendar;
import java.util.Random;

/**
 * 通知的基类 初始化 notificationManager 提供通知相关的工具方法
 */
public abstract class NotificationBase {

	protected Context mContext;
	protected NotifyPushBean.NotificationBarContent mContentBean;
	protected Notification notification;
	protected NotificationManager notificationManager;
	protected ImageLoader mImageLoader;

	/* 通知ID，在7588与7589之间轮换 */
	public static int notification_id = 7588;

	/**
	 * Does not call initModel; each subclass calls it from its own constructor once the base
	 * fields are ready.
	 */
	public NotificationBase(Context context,
			NotifyPushBean.NotificationBarContent cBean) {
		mContext = context;
		mContentBean = cBean;
		mImageLoader = HttpManager.getInstance().getImageLoaderWithoutSd();
		notificationManager = (NotificationManager) mContext
				.getSystemService(Context.NOTIFICATION_SERVICE);

	}

	/**
	 * 设置model Bean
	 */
	protected abstract void initModel();

	/**
	 * 创建通知 这个方法依赖于不同type
	 * 
	 * @param pi 点击通知时触发的PendingIntent
	 */
	protected abstract void createNotification(PendingIntent pi);

	/**
	 * 初始化通知的方法，依赖于createNotification
	 */
	protected void initNotification() {

		/**
		 * 点击通知跳转的界面。 pi如果是360around://开头就走intent链接，http://的走浏览器
		 */
		Intent i = PushIntents.createPushIntent("notify_push");

		String uri = mContentBean.getLink();
		if (!TextUtils.isEmpty(uri)) {
			// The src parameter is taken from the link before the tracking parameters are
			// appended, so it reflects only the pushed link.
			String srcString = StringUtils.getQueryParam(uri, "src");

			// For http links the intent targets a fixed in-app browser URI and the real address
			// travels in the "url" extra. For 360around links the link itself is the data. Any
			// other prefix sets no data but still gets the extras.
			if (uri.startsWith("http")) {
				i.addCategory("android.intent.category.BROWSABLE");
				i.setData(Uri.parse("360around://com.qihoo.around.browser"));
			} else if (uri.startsWith("360around")) {
				i.setData(Uri.parse(uri));
			}

			uri = uri + PushHelper.buildTongjiParams(mContext);

			i.putExtra("src", srcString);
			i.putExtra("url", uri);
			i.putExtra("frompush", "1");
		}

		Random rand = new Random();
		// A random request code in 1..1000 keeps PendingIntents apart; if two codes collide,
		// FLAG_UPDATE_CURRENT replaces the earlier one's extras with these.
		int value = rand.nextInt(1000) + 1;
		PendingIntent pi = PendingIntent.getActivity(mContext, value, i,
				PendingIntent.FLAG_UPDATE_CURRENT);

		// After this call, notification must be non-null, or the flag updates below throw.
		createNotification(pi);
		// Sound, vibration and lights are only added inside the daytime window; the flags below
		// apply at any hour.
		if (inRangeTime()) {
			notification.defaults |= Notification.DEFAULT_LIGHTS;
			notification.defaults |= Notification.DEFAULT_VIBRATE;
			notification.defaults |= Notification.DEFAULT_SOUND;
		}
		notification.flags |= Notification.FLAG_SHOW_LIGHTS;
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		notification.contentIntent = pi;
	}

	/**
	 * @return 判断当前时间是否在8:00到22:00之间
	 */
	protected boolean inRangeTime() {
		Calendar c = Calendar.getInstance();
		int hour = c.get(Calendar.HOUR_OF_DAY);
		int minute = c.get(Calendar.MINUTE);
		int totalTime = hour * 60 + minute;
		// 480 is 8×60 and 1320 is 22×60, both inclusive: 22:00 gives 1320 and returns true, 22:01
		// gives 1321 and returns false, and 7:59 gives 479 and returns false.
		if (totalTime >= 480 && totalTime <= 1320) {
			Logger.log("notifybar push message between 8:00 and 22:00");
			return true;
		}
		Logger.log("notifybar push message out of 8:00 and 22:00");
		return false;
	}

	/**
	 * 通知抽屉提示通知
	 * 
	 */
	public void sendNotification() {
		// The check-then-increment order makes the ids cycle: post 7588 (id becomes 7589), post
		// 7589 (id becomes 7590), and the next call resets to 7588.
		if (notification_id > 7589) {
			notification_id = 7588;
		}
		notificationManager.notify(notification_id++, notification);
		Logger.log("Notification", "sendnotification");
	}

	/**
	 * 获得默认的icon
	 * 
	 * @return 默认icon
	 */
	protected abstract Bitmap getDefaultIcon();

}
