/*
 * Builds and posts an order notification that opens the my-order action, with extras telling where
 * the tap came from. The constructor resets the shared static id and builds the whole notification
 * at once. A caller that wants a different id therefore calls setNotificationId after construction
 * and before sendNotification. Sound, vibration and light defaults are added only between 08:00
 * and 22:00.
 */
package com.qihoo.around.service.notify.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.qihoo.around.resource.AppResources;
import com.qihoo.around.service.cache.OrderCache;
import com.qihoo.around.service.notify.bean.NotifyOrderBean;
import com.qihoo.haosou.msearchpublic.util.LogUtil;

import java.util.Calendar;
import java.util.Random;

public class NotificationOrder {

    public static final int DEFAULT_NOTIFICATION_ID = 9336;
    /**
     * Static, so it is shared by all instances, and each construction resets it to the default.
     * Posting again with the same id replaces the earlier notification.
     */
    public static int notification_id = DEFAULT_NOTIFICATION_ID;

    protected Context mContext;
    protected NotificationManager notificationManager;
    protected Notification notification;
    protected NotifyOrderBean mContentBean;

    public NotificationOrder(Context context, NotifyOrderBean contetBean) {
        mContext = context;
        mContentBean = contetBean;
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notification_id = DEFAULT_NOTIFICATION_ID;
        initNotification();
    }

    public void setNotificationId(int id) {
        notification_id = id;
    }

    protected void initNotification() {

        // add intent
        Intent intentl = new Intent("com.qihoo.around.myorder.action");
        if (OrderCache.enabled) {
            intentl.putExtra("src", "order_new");
        } else {
            intentl.putExtra("src", "order_validtime");
        }
        intentl.putExtra("frompush", "1");
        Random random = new Random();
        // nextInt(1000) gives 0 to 999, so request codes run from 1 to 1000. Different codes keep
        // FLAG_UPDATE_CURRENT from rewriting the extras of another pending intent, though two
        // notifications can still draw the same code.
        int randomInt = random.nextInt(1000) + 1;
        intentl.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent contentIntent = PendingIntent.getActivity(mContext, randomInt, intentl, PendingIntent.FLAG_UPDATE_CURRENT);
        this.createNotification(contentIntent);
        // Built from the bean: the snippet is the ticker, and the title and snippet are the
        // content text.
        notification = new Notification(AppResources.DrawableRes.ic_launcher, mContentBean.getSnippet(), System.currentTimeMillis());
        notification.setLatestEventInfo(mContext, mContentBean.getTitle(), mContentBean.getSnippet(), contentIntent);

        if (inRangeTime()) {
            notification.defaults |= Notification.DEFAULT_SOUND;
            notification.defaults |= Notification.DEFAULT_VIBRATE;
            notification.defaults |= Notification.DEFAULT_LIGHTS;
        }

        notification.flags |= Notification.FLAG_SHOW_LIGHTS;
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        notification.contentIntent = contentIntent;
        // Overrides the launcher icon passed to the constructor above.
        notification.icon = AppResources.DrawableRes.notification_small_icon;
    }

    private boolean inRangeTime() {
        Calendar calendar = Calendar.getInstance();
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int min = calendar.get(Calendar.MINUTE);
        boolean inRange = false;
        // Minutes since midnight. The range 480..1320 is inclusive, so 22:00 (1320) counts, but
        // 22:01 (1321) and 07:59 (479) do not.
        int minutes = hour * 60 + min;
        if (minutes >= 8 * 60 && minutes <= 22 * 60) {
            LogUtil.i("在范围内");
            inRange = true;
        } else {
            LogUtil.i("在范围外");
        }
        return inRange;
    }

    private void createNotification(PendingIntent contentIntent) {
    }

    public void sendNotification() {
        notificationManager.notify(notification_id, notification);
    }
}
