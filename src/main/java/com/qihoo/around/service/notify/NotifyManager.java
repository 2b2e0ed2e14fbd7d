/*
 * Receives push messages and handles only those with version one, the notify module and message
 * type one. It parses their JSON with Gson into a NotifyPushBean, then either shows the
 * notification content at once or keeps it in a static cache of at most two. The cache is shown
 * and emptied when a ShowCacheNotificationEvent arrives. Every parsed content is also inserted
 * into the MsgInfoProvider table. After a successful insert, its uri is saved to shared
 * preferences, a broadcast is sent, and rows older than ten days are deleted.
 */
package com.qihoo.around.service.notify;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import com.google.gson.Gson;
import com.qihoo.around._public.runtime.RuntimeFlags;
import com.qihoo.around._public.db.MsgInfoProvider;
import com.qihoo.around._public.network.PushPreferences;
import com.qihoo.around._public.push.PushMessage;
import com.qihoo.around._public.push.PushResponseBase;
import com.qihoo.around.service.event.ServiceEvents;
import com.qihoo.around.service.notify.bean.NotifyPushBean;
import com.qihoo.around.service.notify.notification.NotificationDefault;
import com.qihoo.around.service.notify.notification.NotificationModel1;
import com.qihoo.around.service.notify.notification.NotificationModel2;
import com.qihoo.around.service.notify.notification.NotificationModel3;
import com.qihoo.around.service.notify.notification.NotificationModel4;
import com.qihoo.haosou.msearchpublic.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class NotifyManager  implements NotifyListener{
    private Context context = null;
    /**
     * Created by the first getInstance call and kept for the life of the process; the context
     * passed to later calls is ignored.
     */
    private static NotifyManager instance = null;
    private PushPreferences settings = null;
    /**
     * A static field assigned in the private constructor, so it is created once along with the
     * single instance. It is held to maxCachedCount entries by cacheNotification and emptied by
     * the cache-show event.
     */
    private static List<NotifyPushBean.NotificationBarContent> cachedContents = null;
    private final int maxCachedCount = 2;
    /**
     * 10*24*60*60*1000 = 864,000,000 ms, which is ten days. Rows whose date is older than now
     * minus this value are deleted after each successful insert.
     */
    private Long expireMillis = 10*24*60*60*1000l;

    /**
     * Lazy singleton: only the first caller's context is stored, and every later caller shares
     * that instance and its cache.
     */
    public static NotifyManager getInstance(Context context){
        if(instance == null){
            instance = new NotifyManager(context);
        }
        return instance;
    }

    private NotifyManager(Context context){
        // Exceptions during setup are printed and swallowed, so construction itself never throws.
        try{
            this.context = context;
            settings = PushPreferences.getInstance(this.context);
            cachedContents = new ArrayList<NotifyPushBean.NotificationBarContent>();
        }catch(Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void OnMessage(PushResponseBase base, String Orig) {

        // The version is checked first; any message that is not version one, or not from the
        // notify module, falls through without parsing or storage.
        PushMessage.version ver = PushMessage.version.GetVersion(base.getVer());
        Logger.info("Notification","Get Notification ver = " + ver + ";Json = " + Orig);
        if (ver == PushMessage.version.VER_ONE
                && PushMessage.module.GetModule(base.getModule())
                        == PushMessage.module.MOD_MNOTIFY) {

                        // Only TYPE_ONE is handled; the default branch drops every other type
                        // silently.
                        PushMessage.SEARCH_MSG_TYPE type = PushMessage.SEARCH_MSG_TYPE.GetMsgType(base.getType());
                        switch (type) {
                            case TYPE_ONE:

                                Gson gson = new Gson();
                                PushResponseBase.PushResponse<NotifyPushBean> response;
                                try {
                                    // The token subclass supplies the full generic type, so Gson
                                    // can build PushResponse<NotifyPushBean>. A null result or a
                                    // parse exception leaves the switch, and nothing is shown or
                                    // stored.
                                    response = gson.fromJson(Orig, new NotifyResponseTypeToken(this).getType());
                                    if (response == null)
                                        break;

                                } catch (Exception e) {
                                    Logger.info("Notification", e);
                                    break;
                                }

                                NotifyPushBean msg = response.getMsg();
                                if (msg != null) {

                                    Logger.debug("Notification","msg = " + msg.toString());
                                    NotifyPushBean.NotificationBarContent content = msg.getNotificationBarContent();
                                    // With no bar content, the message is neither shown nor
                                    // written to the database.
                                    if (content == null)
                                        break;
                                    Logger.debug("Notification","send Push Notification!" + content);

                                    // show right away once more than 180 s have passed since the recorded time, otherwise cache it
                                    if(RuntimeFlags.counter > 0 && ((System.currentTimeMillis()/1000) -(RuntimeFlags.counter) > 180)) {
                                        showNotification(content);
                                        Logger.debug("Notification","push interval time： " + ((System.currentTimeMillis()/1000) -(RuntimeFlags.counter)));
                                    }else
                                        {
                                            Logger.debug("Notification","cache Notification!");
                                            cacheNotification(content);
                                        }

                                    // The row is built whether the content was shown or cached. It
                                    // starts unread, and date holds the current time in
                                    // milliseconds, which the expiry delete compares against.
                                    ContentValues values = new ContentValues();
                                    values.put("idpush", base.getId());
                                    values.put("ver", base.getVer());
                                    values.put("frompush", base.getFrom());
                                    values.put("module", base.getModule());
                                    values.put("time", base.getTime());
                                    values.put("type", base.getType());
                                    values.put("query", base.getQuery());
                                    values.put("title", content.getTitle());
                                    values.put("snippet", content.getSnippet());
                                    values.put("picurl", content.getPicurl());
                                    values.put("link", content.getLink());
                                    values.put("read", false);
                                    values.put("date", System.currentTimeMillis());
                                    values.put("templateid", content.getTemplateid());

                                    Uri uri = null;
                                    // An insert failure is only logged; uri then stays null, and
                                    // the preference writes, the broadcast and the purge are all
                                    // skipped.
                                    try {
                                        uri = context.getContentResolver().insert(MsgInfoProvider.URI_CONTENT_PUSHMSG, values);
                                    } catch (Exception e) {
                                        Logger.info("Notification", "insert msginfo.db: " + e);
                                    }

                                    if (uri != null) {
                                        // The preference file is opened with MODE_MULTI_PROCESS.
                                        // It keeps the newest message uri and a true msginfo_icon
                                        // flag, written by two separate apply calls.
                                        SharedPreferences preferences = context.getSharedPreferences("urlconfig_name", Context.MODE_MULTI_PROCESS);
                                        preferences.edit().putString("pref_push_url", uri.toString()).apply();
                                        //判断是否显示icon图标
                                        preferences.edit().putBoolean("msginfo_icon", true).apply();
                                        // The broadcast carries no extras; the uri of the new row
                                        // is reachable through the pref_push_url preference
                                        // written above.
                                        Intent intent = new Intent("brocast_pushmsg_receive");
                                        context.sendBroadcast(intent);

                                        //delete expired msg
                                        try {
                                            // Example: at now = 1,000,000,000,000 ms, the cutoff
                                            // is 999,136,000,000, and every row with a smaller
                                            // date is removed. A failed delete is only logged.
                                            context.getContentResolver().delete(MsgInfoProvider.URI_CONTENT_PUSHMSG, "date" + "<" + (System.currentTimeMillis() - expireMillis), null);
                                            Logger.info("Notification", "delete Success!");
                                        } catch (Exception e) {
                                            Logger.info("Notification", "delete: disk io exception:" + e.toString());
                                        }

                                    }

                                    Logger.info("Notification", "OnMessage Success!");
                                }
                                break;

                            default:
                                break;
                        }
        }
    }

    /**
     * Chooses a notification class by template id: 6, 1, 2, 3 and 4 each have their own class. Any
     * other id, such as 0 or 5, shows nothing. The created object is not kept here.
     */
    private void showNotification(NotifyPushBean.NotificationBarContent msgContents) {

        int templateID = msgContents.getTemplateid();
        Logger.info("Notification","template ID:" + templateID);

        switch (templateID) {

            case 6:
                new NotificationDefault(context, msgContents);
                break;

            case 1:
                new NotificationModel1(context, msgContents);
                break;

            case 2:
                new NotificationModel2(context, msgContents);

                break;
            case 3:
                    new NotificationModel3(context, msgContents);
                break;
            case 4:
                    new NotificationModel4(context, msgContents);
                break;

            default:
                break;
        }
    }

    /**
     * Shows every cached content in insertion order, then empties the cache. A null event or an
     * empty cache does nothing.
     */
    public void onEventMainThread(ServiceEvents.ShowCacheNotificationEvent event){

        if(event!=null) {
            Logger.debug("Notification","NotifyBarAPI:event bus ShowCacheNotification ---->");
            int count = getCacheCount();
            Logger.debug("Notification","cache num is :"+count);
            if(count>0) {
                for (int i = 0; i < count; i++) {
                    NotifyPushBean.NotificationBarContent content = getCachedContent(i);
                    Logger.debug("Notification","cache content show :"+content);
                    showNotification(content);
                }
                // Clearing after the loop ensures each cached content is shown only once.
                clearCache();
            }
        }

    }

    /**
     * Keeps at most maxCachedCount entries by dropping the oldest before adding. Example: [A, B]
     * plus C becomes [B], then [B, C].
     */
    private void cacheNotification(NotifyPushBean.NotificationBarContent content){
        if(cachedContents.size()>=maxCachedCount){
            dropOldestCache();
        }

        cachedContents.add(content);
        Logger.debug("Notification","cache pushmsg :"+cachedContents.toString());
    }

    private void clearCache(){
        if (cachedContents!=null)
            cachedContents.clear();
    }

    private int getCacheCount(){
        return cachedContents.size();
    }

    private NotifyPushBean.NotificationBarContent getCachedContent(int index){
        // An index past the end returns null instead of throwing.
        if(index>=cachedContents.size()) return null;
        return cachedContents.get(index);
    }

    /**
     * Copies the second entry over the first and then removes the second, which removes the first
     * entry. For example, [A, B, C] becomes [B, B, C] and then [B, C]. A list with fewer than two
     * entries is left unchanged.
     */
    private void dropOldestCache() {
        if (cachedContents.size()>=2) {
            NotifyPushBean.NotificationBarContent content = cachedContents.get(1);
            cachedContents.set(0, content);
            cachedContents.remove(1);
        }
    }

}
