/*
 * Builds and posts a plain notification with the deprecated Notification constructor and
 * setLatestEventInfo, with no custom layout. initNotification is overridden wholesale, so the
 * base's createNotification path is never used. The constructor runs initModel, which builds and
 * posts the notification synchronously.
 */
package com.qihoo.around.service.notify.notification;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;

import com.qihoo.around._public.network.PushHelper;
import com.qihoo.around._public.util.AppStateUtil;
import com.qihoo.around._public.util.StringUtils;
import com.qihoo.around.resource.AppResources;
import com.qihoo.around.service.cache.PushIntents;
import com.qihoo.around.service.notify.bean.NotifyPushBean;

/**
 * 兼容2.*版本的消息提示，使用Notification 创建默认的消息通知
 */
@SuppressWarnings("deprecation")
public class NotificationDefault extends NotificationBase {

	public NotificationDefault(Context context, NotifyPushBean.NotificationBarContent cBean) {
		super(context, cBean);
		initModel();
	}

	@Override
	protected void initModel() {
		// Must run before sendNotification, which posts whatever the notification field holds.
		initNotification();
		sendNotification();
	}


	@TargetApi(16)
	@Override
	protected void initNotification() {
		/**
		 * 点击通知跳转的界面。 pi如果是360around://开头就走intent链接，http://的走浏览器
		 */
		Intent i = PushIntents.createPushIntent("notify_push");

		String uri = mContentBean.getLink();
		// The link handling matches the base class: the http and 360around cases and the
		// src/url/frompush extras are the same.
		if (!TextUtils.isEmpty(uri)) {
			String srcString = StringUtils.getQueryParam(uri, "src");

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

		// The request code is a fixed resource id, not the base's random one, so with
		// FLAG_UPDATE_CURRENT a matching earlier PendingIntent from this class takes on these
		// extras.
		PendingIntent pi = PendingIntent.getActivity(mContext, AppResources.StringRes.notify_app_name, i,
				PendingIntent.FLAG_UPDATE_CURRENT);
		// The launcher icon set here is replaced by the small notification icon near the end of
		// this method.
		notification = new Notification(AppResources.DrawableRes.ic_launcher,
				mContentBean.getSnippet(), System.currentTimeMillis());
		notification.setLatestEventInfo(mContext, mContentBean.getTitle(),
				mContentBean.getSnippet(), pi);

		if (inRangeTime()) {
			notification.defaults |= Notification.DEFAULT_LIGHTS;
			notification.defaults |= Notification.DEFAULT_VIBRATE;
			notification.defaults |= Notification.DEFAULT_SOUND;
		}
		notification.flags |= Notification.FLAG_SHOW_LIGHTS;
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		// Priority is raised only when AppStateUtil.isAvailable() returns true; any exception
		// while setting it is swallowed, so the notification is still sent.
		if (AppStateUtil.isAvailable()) {
			try{
			notification.priority = Notification.PRIORITY_MAX;
				}
			catch(Exception e)

			{
				// 设置失败时忽略
			}
			
		}
		notification.tickerText = mContentBean.getTitle()+" "+mContentBean.getSnippet();
		notification.contentIntent = pi;
		notification.icon=AppResources.DrawableRes.notification_small_icon;
	}

	@Override
	protected Bitmap getDefaultIcon() {
		// Returns null because this class never draws an icon bitmap.
		return null;
	}

	/**
	 * Left empty because the overridden initNotification never calls it.
	 */
	@Override
	protected void createNotification(PendingIntent pi) {

	}

}
