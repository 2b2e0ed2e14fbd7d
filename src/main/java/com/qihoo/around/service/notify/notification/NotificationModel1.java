/*
 * Message type 1 uses a custom RemoteViews layout with an icon, title, time and snippet. initModel
 * loads colors and an icon URL from the "NotificationBar1" section of the asset test.json into
 * NotifyModel1Bean. If an icon URL exists, the image is fetched and NotificationModel1IconCallback
 * builds and posts the notification when the loader responds, so nothing appears until then.
 * Without a URL the default launcher bitmap is used and the notification is posted at once.
 * createNotification builds a NotificationCompat notification and then overlays the custom view,
 * ticker and small icon.
 */
package com.qihoo.around.service.notify.notification;

import android.annotation.TargetApi;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.widget.RemoteViews;

import com.qihoo.around._public.image.BitmapCallback;
import com.qihoo.around._public.image.BitmapImageListener;
import com.qihoo.around._public.http.MAroundImageRequest;
import com.qihoo.around._public.util.AssetJsonStore;
import com.qihoo.around._public.util.FullWidthConverter;
import com.qihoo.around.resource.AppResources;
import com.qihoo.around.service.notify.bean.NotifyModel1Bean;
import com.qihoo.around.service.notify.bean.NotifyPushBean;
import com.qihoo.haosou.msearchpublic.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息类型1，使用自定义布局。如果获取不到图片，则使用默认的icon图。
 * 这里使用的imageLoader是无sd那个。
 */
@SuppressWarnings("deprecation")
public class NotificationModel1 extends NotificationBase {

	private RemoteViews contentView;
	/**
	 * Package-private so NotificationModel1IconCallback can set the big icon on it.
	 */
	NotifyModel1Bean mModel;

	public NotificationModel1(Context context,
			NotifyPushBean.NotificationBarContent cBean) {
		super(context, cBean);
		initModel();
	}

	@Override
	protected void initModel() {
		mModel = new NotifyModel1Bean();
		AssetJsonStore store = new AssetJsonStore(mContext);
		String jsonString = store.readJson("test.json");
		if (!TextUtils.isEmpty(jsonString)) {
			JSONObject root;
			try {
				root = new JSONObject(jsonString);
				// getJSONObject throws when the key is missing or not an object; the catch logs it
				// and the bean keeps its defaults.
				JSONObject sub = root.getJSONObject("NotificationBar1");
				if (sub != null) {
					mModel.loadJsonString(sub.toString());
				}
			} catch (JSONException e) {
				Logger.log(e);
			}
		}

		if (!TextUtils.isEmpty(mModel.getIconUrl())) {
			BitmapCallback callback = new NotificationModel1IconCallback(this);
			String url = mModel.getIconUrl();
			// The asynchronous path: building and sending happen in the callback, not here.
			mImageLoader.get(url, new BitmapImageListener(callback), 0, 0,
					MAroundImageRequest.class);
		}else
		{
			// The synchronous path: the default icon is set first, because setContetView reads it
			// while initNotification runs.
			mModel.setBigIcon(getDefaultIcon());
			initNotification();
			sendNotification();
		}
	}

	@TargetApi(16)
	@Override
	protected void createNotification(PendingIntent pi) {
		notification = new NotificationCompat.Builder(mContext)
				.setContentTitle(mContentBean.getTitle())
				.setContentText(mContentBean.getSnippet())
				.setWhen(System.currentTimeMillis()).setContentIntent(pi)
				.setPriority(NotificationCompat.PRIORITY_MAX).setAutoCancel(true)
				.build();
		// This runs after build(), so it overwrites fields on the finished notification; the base
		// class then adds its flags to the same object.
		setContetView();
	}

	private void setContetView() {
		Logger.log("mModel is" + mModel);
		String timeStr = DateFormat.format("kk:mm",
				System.currentTimeMillis()).toString();
		contentView = new RemoteViews(mContext.getPackageName(),
				AppResources.LayoutRes.model1_view);
		// Falls back to the launcher bitmap if the bean holds no icon.
		if (mModel.getBigIcon() != null) {
			contentView.setImageViewBitmap(AppResources.IdRes.model1_icon,
					mModel.getBigIcon());
		} else {
			contentView.setImageViewBitmap(AppResources.IdRes.model1_icon,
					getDefaultIcon());
		}
		// The same icon background color is applied to both the icon's container and the icon
		// view.
		contentView.setInt(AppResources.IdRes.model1_icon_layout, "setBackgroundColor",
				mModel.getIconbgcolor());
		contentView.setInt(AppResources.IdRes.model1_icon, "setBackgroundColor",
				mModel.getIconbgcolor());
		contentView.setTextViewText(AppResources.IdRes.model1_title, mContentBean.getTitle());
		contentView.setTextColor(AppResources.IdRes.model1_title, mModel.getTitleFontColor());
		contentView
				.setTextViewText(AppResources.IdRes.model1_time, timeStr);
		contentView.setTextColor(AppResources.IdRes.model1_time, mModel.getTimeFontColor());
		// The snippet shown in the layout is converted to half-width, while the ticker below uses
		// the unconverted title and snippet.
		contentView.setTextViewText(AppResources.IdRes.model1_snippet,
				FullWidthConverter.toHalfWidth(mContentBean.getSnippet()));
		contentView.setTextColor(AppResources.IdRes.model1_snippet, mModel.getSnippetFontColor());
		contentView.setInt(AppResources.IdRes.model1_content_layout, "setBackgroundColor",
				mModel.getTemplateBgColor());
		Logger.log("mModel's color" + mModel.getTemplateBgColor());
		notification.tickerText = mContentBean.getTitle()+" "+mContentBean.getSnippet();
		notification.icon = AppResources.DrawableRes.notification_small_icon;
		notification.contentView = contentView;
	}

	@Override
	protected Bitmap getDefaultIcon() {
		// Decodes the resource anew on every call; the result is not cached.
		return BitmapFactory.decodeResource(mContext.getResources(),
				AppResources.DrawableRes.ic_launcher);
	}

}
