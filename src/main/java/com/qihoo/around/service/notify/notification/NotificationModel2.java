/*
 * Message type 2 uses a custom layout with an icon and a single line of text. Its flow matches
 * type 1, except that it reads the "NotificationBar2" section into NotifyModel2Bean, shows no
 * title or time in the view, and colors a subscript view. When an icon URL exists,
 * NotificationModel2IconCallback finishes the build and post asynchronously. Otherwise the
 * launcher bitmap is used and the notification is posted immediately.
 */
package com.qihoo.around.service.notify.notification;

import android.annotation.TargetApi;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.qihoo.around._public.image.BitmapCallback;
import com.qihoo.around._public.image.BitmapImageListener;
import com.qihoo.around._public.http.MAroundImageRequest;
import com.qihoo.around._public.util.AssetJsonStore;
import com.qihoo.around._public.util.FullWidthConverter;
import com.qihoo.around.resource.AppResources;
import com.qihoo.around.service.notify.bean.NotifyModel2Bean;
import com.qihoo.around.service.notify.bean.NotifyPushBean;
import com.qihoo.haosou.msearchpublic.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息类型2，只有一行正文 
 */
@SuppressWarnings("deprecation")
public class NotificationModel2 extends NotificationBase {

	/**
	 * Package-private so NotificationModel2IconCallback can set the big icon.
	 */
	NotifyModel2Bean mModel;
	private RemoteViews contentView;

	public NotificationModel2(Context context, NotifyPushBean.NotificationBarContent cBean) {
		super(context, cBean);

		initModel();
	}

	@Override
	protected void initModel() {
		mModel = new NotifyModel2Bean();
		AssetJsonStore store = new AssetJsonStore(mContext);
		String jsonString = store.readJson("test.json");
		if (!TextUtils.isEmpty(jsonString)) {
			JSONObject root;
			try {
				root = new JSONObject(jsonString);
				// A missing or non-object "NotificationBar2" throws JSONException, which is
				// logged; the bean keeps its defaults.
				JSONObject sub = root.getJSONObject("NotificationBar2");
				if (sub != null) {
					mModel.loadJsonString(sub.toString());
				}
			} catch (JSONException e) {
				Logger.log(e);
			}
		}

		// With a URL, nothing is sent until the image loader calls back.
		if (!TextUtils.isEmpty(mModel.getIconUrl())) {
			BitmapCallback callback = new NotificationModel2IconCallback(this);
			String url = mModel.getIconUrl();
			mImageLoader.get(url, new BitmapImageListener(callback), 0, 0,
					MAroundImageRequest.class);
		}else
		{
			// The icon is set before initNotification because setContetView reads it during
			// createNotification.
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
				.setPriority(NotificationCompat.PRIORITY_MAX)
				.setAutoCancel(true).build();
		// Overwrites the content view, ticker and icon of the already built notification.
		setContetView();
	}

	private void setContetView() {

		Logger.log("Model2 : " + mModel);
		contentView = new RemoteViews(mContext.getPackageName(),
				AppResources.LayoutRes.model2_view);
		// The fallback decodes the launcher resource directly, which gives the same bitmap
		// getDefaultIcon would.
		if (mModel.getBigIcon() != null) {
			contentView.setImageViewBitmap(AppResources.IdRes.model2_icon,
					mModel.getBigIcon());
		} else {
			contentView.setImageViewBitmap(
					AppResources.IdRes.model2_icon,
					BitmapFactory.decodeResource(mContext.getResources(),
							AppResources.DrawableRes.ic_launcher));
		}
		contentView.setInt(AppResources.IdRes.model2_icon_layout, "setBackgroundColor",
				mModel.getIconbgcolor());
		contentView.setInt(AppResources.IdRes.model2_icon, "setBackgroundColor",
				mModel.getIconbgcolor());

		contentView.setTextViewText(AppResources.IdRes.model2_content,
				FullWidthConverter.toHalfWidth(mContentBean.getSnippet()));
		contentView.setTextColor(AppResources.IdRes.model2_content,
				mModel.getSnippetFontColor());
		// Only the subscript's color is set here; its text comes from the layout.
		contentView.setTextColor(AppResources.IdRes.model2_subscript,
				mModel.getSubscriptFontColor());

		contentView.setInt(AppResources.IdRes.model2_content_layout, "setBackgroundColor",
				mModel.getTemplateBgColor());
		Logger.log("mModel's color" + mModel.getTemplateBgColor());
		// Unlike type 1, the ticker carries only the snippet, without the title.
		notification.tickerText = mContentBean.getSnippet();
		notification.icon = AppResources.DrawableRes.notification_small_icon;
		notification.contentView = contentView;
	}

	@Override
	protected Bitmap getDefaultIcon() {
		return BitmapFactory.decodeResource(mContext.getResources(),
				AppResources.DrawableRes.ic_launcher);
	}
}
