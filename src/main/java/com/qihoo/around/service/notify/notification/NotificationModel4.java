/*
 * Builds and posts a push notification in a second custom layout, styled from the NotificationBar4
 * object of the test.json asset. It follows the same chain as NotificationModel3. initModel loads
 * the bean's small icon or uses the default, loadPushIcon fetches the push picture, and
 * Model4SmallIconCallback and Model4PushIconCallback post each next step to mHandler. The
 * notification is built and sent only from Model4PushIconRunnable, after the push picture loads
 * and scales to a non-null bitmap. Unlike NotificationModel3, the layout gets no title or time
 * text and the ticker carries only the snippet.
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
import android.widget.RemoteViews;

import com.qihoo.around._public.http.MAroundImageRequest;
import com.qihoo.around._public.image.BitmapImageListener;
import com.qihoo.around._public.util.AssetTextReader;
import com.qihoo.around._public.util.HtmlTextUtils;
import com.qihoo.around.resource.AppResources;
import com.qihoo.around.service.notify.bean.NotifyModel4Bean;
import com.qihoo.around.service.notify.bean.NotifyPushBean;
import com.qihoo.haosou.msearchpublic.util.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class NotificationModel4 extends NotificationBase {

    public NotificationModel4(Context context, NotifyPushBean.NotificationBarContent contetBean) {
        super(context, contetBean);
        initModel();
    }

    /**
     * Bound to the looper of the constructing thread, and assigned before initModel runs, so every
     * posted step of the image chain lands there.
     */
    Handler mHandler = new Handler();

    NotifyModel4Bean mModel;

    @Override
    protected void initModel() {
        mModel = new NotifyModel4Bean();
        AssetTextReader assetTextReader = new AssetTextReader(mContext);
        String context = assetTextReader.read("test.json");
        if (!TextUtils.isEmpty(context)) {
            try {
                JSONObject object = new JSONObject(context);
                // A missing or non-object NotificationBar4 key throws JSONException. It is logged,
                // and mModel keeps its constructor values.
                if (object.getJSONObject("NotificationBar4") != null) {
                    mModel.loadJsonString(object.getJSONObject("NotificationBar4").toString());
                }
            } catch (JSONException e) {
                LogUtil.e(e);
            }
        }

        // With no icon URL the default icon is used and the push picture is requested immediately
        // instead of after a download.
        if (!TextUtils.isEmpty(mModel.getIconUrl())) {
            Model4SmallIconCallback callback = new Model4SmallIconCallback(this);
            String url = mModel.getIconUrl();
            mImageLoader.get(url, new BitmapImageListener(callback), 0, 0, MAroundImageRequest.class);
        } else {
            mModel.setSmallIcon(this.getDefaultIcon());

            loadPushIcon();
        }
    }

    Bitmap mPushIcon;

    /**
     * Called either directly from initModel or from the small-icon runnable. An empty picture URL
     * stops the chain here.
     */
    final void loadPushIcon() {
        String url = mContentBean.getPicurl();
        if (!TextUtils.isEmpty(url)) {
            Model4PushIconCallback callback = new Model4PushIconCallback(this);
            mImageLoader.get(url, new BitmapImageListener(callback), 0, 0, MAroundImageRequest.class);
        }
    }

    @Override
    protected void initNotification() {
        super.initNotification();
        // Only the snippet, unlike NotificationModel3, which prefixes the title.
        notification.tickerText = mContentBean.getSnippet();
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

        // Runs after build() so that it has a notification to attach its RemoteViews to.
        setContetView();
    }

    private RemoteViews contentView;

    private void setContetView() {
        contentView = new RemoteViews(mContext.getPackageName(), AppResources.LayoutRes.model4_view);
        contentView.setImageViewBitmap(AppResources.IdRes.model4_icon, mPushIcon);
        if (mModel.getSmallIcon() != null) {
            contentView.setImageViewBitmap(AppResources.IdRes.model4_subscript_icon, mModel.getSmallIcon());
        } else {
            contentView.setImageViewBitmap(AppResources.IdRes.model4_subscript_icon, BitmapFactory.decodeResource(mContext.getResources(), AppResources.DrawableRes.notify_logo24));
        }
        contentView.setTextViewText(AppResources.IdRes.model4_snippet, HtmlTextUtils.strip(mContentBean.getSnippet()));
        contentView.setTextColor(AppResources.IdRes.model4_snippet, mModel.getSnippetFontColor());
        // Only the colour of the subscript view is set here; its text is not set in this method.
        contentView.setTextColor(AppResources.IdRes.model4_subscript, mModel.getSubscriptFontColor());

        // Applies the bean's template colour to the title layout by invoking setBackgroundColor by
        // name through RemoteViews.
        contentView.setInt(AppResources.IdRes.model4_title_layout, "setBackgroundColor", mModel.getTemplateBgColor());

        notification.contentView = contentView;
    }

    @Override
    protected Bitmap getDefaultIcon() {
        return BitmapFactory.decodeResource(mContext.getResources(), AppResources.DrawableRes.notify_logo24);
    }
}
