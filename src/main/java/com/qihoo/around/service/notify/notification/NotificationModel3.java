/*
 * Builds and posts a push notification with a custom layout styled from the NotificationBar3
 * object of the test.json asset. The work runs as a chain of asynchronous image loads. The
 * constructor calls initModel, which loads the bean's icon, or uses the default, before
 * loadPushIcon fetches the push picture. Model3SmallIconCallback and Model3PushIconCallback
 * receive each bitmap and post the next step to mHandler. In this chain, initNotification and
 * sendNotification run only after the push picture arrives and scales to a non-null bitmap, so an
 * empty picture URL or a null download ends the chain with nothing sent. mModel and mPushIcon are
 * the state the callbacks share with the view builder.
 */
package com.qihoo.around.service.notify.notification;

import android.annotation.TargetApi;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.widget.RemoteViews;

import com.qihoo.around._public.http.MAroundImageRequest;
import com.qihoo.around._public.image.BitmapImageListener;
import com.qihoo.around._public.util.AssetTextReader;
import com.qihoo.around._public.util.HtmlTextUtils;
import com.qihoo.around.resource.AppResources;
import com.qihoo.around.service.notify.bean.NotifyModel3Bean;
import com.qihoo.around.service.notify.bean.NotifyPushBean;
import com.qihoo.haosou.msearchpublic.util.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class NotificationModel3 extends NotificationBase {

    public NotificationModel3(Context context, NotifyPushBean.NotificationBarContent contetBean) {
        super(context, contetBean);
        initModel();
    }

    /**
     * Created with no arguments, so it posts to the looper of the thread that constructs the
     * model. As a field initializer it is assigned after super returns, so it is ready before
     * initModel starts the chain.
     */
    Handler mHandler = new Handler();

    NotifyModel3Bean mModel;

    @Override
    protected void initModel() {
        mModel = new NotifyModel3Bean();
        AssetTextReader assetTextReader = new AssetTextReader(mContext);
        String context = assetTextReader.read("test.json");
        LogUtil.i("Notification", "initModel:load V5 file!");
        if (!TextUtils.isEmpty(context)) {
            try {
                JSONObject object = new JSONObject(context);
                // getJSONObject throws JSONException when the key is missing or is not an object.
                // The catch logs it, leaving mModel with whatever values its constructor set.
                if (object.getJSONObject("NotificationBar3") != null) {
                    mModel.loadJsonString(object.getJSONObject("NotificationBar3").toString());
                    LogUtil.e("Notification", "initModel:context=" + object.getJSONObject("NotificationBar3").toString());
                }
            } catch (JSONException e) {
                LogUtil.e("Notification", e);
            }
        }

        // An empty icon URL skips the first download: the default icon is set and the push picture
        // is requested at once.
        if (!TextUtils.isEmpty(mModel.getIconUrl())) {
            LogUtil.i("Notification", "initModel:getIconUrl");
            Model3SmallIconCallback callback = new Model3SmallIconCallback(this);
            String url = mModel.getIconUrl();
            mImageLoader.get(url, new BitmapImageListener(callback), 0, 0, MAroundImageRequest.class);
        } else {
            LogUtil.e("Notification", "initModel:Empty");
            mModel.setSmallIcon(this.getDefaultIcon());

            loadPushIcon();
        }
    }

    Bitmap mPushIcon;

    /**
     * Package-private so the small-icon runnable can call it. With an empty picture URL it returns
     * without loading, and nothing further in this chain runs.
     */
    final void loadPushIcon() {
        String url = mContentBean.getPicurl();
        if (!TextUtils.isEmpty(url)) {
            Model3PushIconCallback callback = new Model3PushIconCallback(this);
            mImageLoader.get(url, new BitmapImageListener(callback), 0, 0, MAroundImageRequest.class);
        }
    }

    @Override
    protected void initNotification() {
        super.initNotification();
        // Joins title and snippet with one space, e.g. "Sale" and "50% off" give "Sale 50% off"; a
        // null part appears as the text null.
        notification.tickerText = mContentBean.getTitle() + " " + mContentBean.getSnippet();
        notification.icon = AppResources.DrawableRes.notification_small_icon;
    }

    @TargetApi(16)
    @Override
    protected void createNotification(PendingIntent contentIntent) {
        notification = new NotificationCompat.Builder(mContext)
                .setContentTitle(mContentBean.getTitle())
                .setContentText(mContentBean.getSnippet())
                .setWhen(System.currentTimeMillis()).setContentIntent(contentIntent)
                .setPriority(NotificationCompat.PRIORITY_MAX) //设置该通知优先级
                .setAutoCancel(true).build();

        // Must follow build(), because setContetView writes its RemoteViews into the notification
        // that was just created.
        setContetView();
    }

    private RemoteViews contentView;

    private void setContetView() {
        // Holds only the hour and minute of the current time, e.g. "09:05", shown in the time
        // view.
        String monthDayTime = DateFormat.format("kk:mm", System.currentTimeMillis()).toString();
        contentView = new RemoteViews(mContext.getPackageName(), AppResources.LayoutRes.model3_view);
        contentView.setImageViewBitmap(AppResources.IdRes.model3_icon, mPushIcon);
        if (mModel.getSmallIcon() != null) {
            contentView.setImageViewBitmap(AppResources.IdRes.model3_content_icon, mModel.getSmallIcon());
        } else {
            contentView.setImageViewBitmap(AppResources.IdRes.model3_content_icon, BitmapFactory.decodeResource(mContext.getResources(), AppResources.DrawableRes.notify_logo24));
        }
        contentView.setTextViewText(AppResources.IdRes.model3_title, mContentBean.getTitle());
        contentView.setTextColor(AppResources.IdRes.model3_title, mModel.getTitleFontColor());
        contentView.setTextViewText(AppResources.IdRes.model3_time, monthDayTime);
        contentView.setTextColor(AppResources.IdRes.model3_time, mModel.getTimeFontColor());
        contentView.setTextViewText(AppResources.IdRes.model3_snippet, HtmlTextUtils.strip(mContentBean.getSnippet()));
        contentView.setTextColor(AppResources.IdRes.model3_snippet, mModel.getSnippetFontColor());

        // RemoteViews invokes setBackgroundColor by name on the remote layout, passing the bean's
        // template colour.
        contentView.setInt(AppResources.IdRes.model3_content_layout, "setBackgroundColor", mModel.getTemplateBgColor());

        notification.contentView = contentView;
    }

    @Override
    protected Bitmap getDefaultIcon() {
        // Decodes a fresh bitmap on each call. It is used when the bean has no icon URL or when
        // that download yields null.
        return BitmapFactory.decodeResource(mContext.getResources(), AppResources.DrawableRes.notify_logo24);
    }
}
