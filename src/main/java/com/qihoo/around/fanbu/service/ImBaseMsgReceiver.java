/*
 * Turns incoming chat-message broadcasts into status-bar notifications: onReceive handles one live
 * message or a batch of offline messages grouped by sender. For each sender it reads flags from
 * the broadcast's result extras to either mark the messages read in ImDbHelper or call
 * notification. notification loads the sender's brief chat from the database, pulls display text
 * out of the latest message's JSON, fetches the avatar through the shared Volley ImageLoader, and
 * then calls sendNotify to post a custom-layout notification that opens the private chat. Both
 * branches end by starting ReceiveBusinessService so the unread count is refreshed.
 */
package com.qihoo.around.fanbu.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.qihoo.around.fanbu.activities.ImPrivateChatActivity;
import com.qihoo.around.fanbu.R;
import com.qihoo.around.fanbu.db.ImDbHelper;
import com.qihoo.around.fanbu.fanbu.FanbuLoginManager;
import com.qihoo.around._public.http.HttpManager;
import com.qihoo.around.fanbu.model.BriefChatMsg;
import com.qihoo.around.fanbu.model.MsgUser;
import com.qihoo.around.fanbu.model.PrivateChatMessage;
import com.qihoo.around.fanbu.utils.BitmapUtils;
import com.qihoo.around.fanbu.utils.ImUtils;
import com.qihoo.around.fanbu.view.ChatMessageType;
import com.qihoo.haosou.msearchpublic.util.Logger;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class ImBaseMsgReceiver extends BroadcastReceiver {

    /**
     * Extra key whose value is the single PrivateChatMessage for
     * ACTION_MSG_RECEIVED_P2P_SINGLE_MSG.
     */
    public static final String TAG_MSG_PER = "tag_msg_per";

    public static final String TAG_BRIEF_MESSAGES= "tag_brief_messages";
    public static final String TAG_PRIVATE_CHAT_MESSAGES= "tag_private_chat_messages";

    /**
     * Result-extra flag, default false; when true the message is marked read and no notification
     * is posted, whatever TAG_MSG_SHOW_NOTIFICATION says.
     */
    public static final String TAG_MSG_MARKED_READED = "msg_is_readed";

    // is show notification.
    public static final String TAG_MSG_SHOW_NOTIFICATION = "show_notification_receive_msg";



    public static final String TAG_SEND_RESULT_MSG_SN = "TAG_SEND_RESULT_MSG_SN";
    public static final String TAG_SEND_RESULT_MSG_CONTENT = "TAG_SEND_RESULT_MSG_CONTENT";
    public static final String TAG_SEND_RESULT_STATUS = "TAG_SEND_RESULT_STATUS";

    public static final String TAG_COUNT_OF_UNREAD_MESSAGES = "tag_count_of_unread_messages";

    public static final String ACTION_MSG_RECEIVED_P2P_SINGLE_MSG = "com.qihoo.fanbu.im.MSG_RECEIVED_PER";
    public static final String ACTION_MSG_RECEIVED_OFFLINE_MSGS = "com.qihoo.fanbu.im.MSG_RECEIVED_OFFLINE_MSGS";

    /**
     * Extra holding an ArrayList of sender qids; only the qids listed here are processed, even if
     * the message map has more keys.
     */
    public static final String TAG_OFFLINE_MSG_SENDER_QIDS = "tag_offline_msg_sender_qids";
    /**
     * Per-sender key prefix: the flag for sender "123" is read from
     * "tag_offline_prix_show_notification_123" (default true), and likewise for the marked-read
     * prefix (default false).
     */
    public static final String TAG_OFFLINE_PRIX_SHOW_NOTIFICATION = "tag_offline_prix_show_notification_";
    public static final String TAG_OFFLINE_PRIX_MARKED_READ = "tag_offline_prix_marked_read_";
    /**
     * Extra holding a HashMap from sender qid to that sender's messages; it is read only when
     * marking a sender's messages read.
     */
    public static final String TAG_OFFLINE_MSG_MSGS = "tag_offline_msg_msgs";


    public static final String ACTION_MSG_RECEIVED_BRIEF = "com.qihoo.fanbu.im.MSG_RECEIVED_BRIEF";

    public static final String ACTION_MSG_UNREAD = "com.qihoo.fanbu.im.ACTION_MSG_UNREADER";

    public static final String TAG_PER_QID ="tag_per_qid";
    public static final String TAG_SELF_QID ="tag_self_qid";

    public static final String ACTION_MSG_REQUEST_LOCAL_PER = "com.qihoo.fanbu.im.MSG_REQUEST_LOCAL_PER";

    public static final String ACTION_MSG_SEND_RESULT= "com.qihoo.fanbu.im.MSG_SEND_RESULT";


    @Override
    public void onReceive(final Context context, Intent intent) {
        // Any exception from either branch is printed and swallowed here, and actions other than
        // the two checked below do nothing.
        try {
            String action = intent.getAction();
            if (ACTION_MSG_RECEIVED_P2P_SINGLE_MSG.equals(action)) {
                Serializable msgObj =intent.getSerializableExtra(TAG_MSG_PER);
                PrivateChatMessage _msg = null;
                // A payload of the wrong type fails this cast and leaves _msg null, as does a
                // missing extra, so nothing happens for that broadcast.
                try{
                    _msg = (PrivateChatMessage) msgObj;
                }catch (Exception e){
                    e.printStackTrace();
                }
                if(_msg!=null) {
                    final PrivateChatMessage msg = (PrivateChatMessage) msgObj;
                    // Passing true returns an empty bundle when no result extras exist, so the
                    // defaults apply: notify, don't mark read.
                    Bundle bundle = getResultExtras(true);
                    boolean showNotification = bundle.getBoolean(TAG_MSG_SHOW_NOTIFICATION, true);
                    boolean markMsgReaded = bundle.getBoolean(TAG_MSG_MARKED_READED, false);

                    // 置为已读，不通知
                    if (markMsgReaded) {
                        ImDbHelper.getInstance(context).markRead(msg._id);
                    } else if (showNotification) { // not marked as has read.
                        notification(context,msg.getSenderQid());
                    }

                    // notify count of unread messages
                    Intent notifyCountOfUnreadMsgs = new Intent(context, ReceiveBusinessService.class).setAction("com.qihoo.fanbu.im.ACTION_NOTIFY_COUNT_OF_UNREAD_MSGS");
                    context.startService(notifyCountOfUnreadMsgs);
                }
            } else if (ACTION_MSG_RECEIVED_OFFLINE_MSGS.equals(action)) {
                try {
                    // A missing sender list makes the loop throw; the inner catch then skips every
                    // sender and the unread-count service is not started.
                    ArrayList<String> senderQids = (ArrayList<String>) intent.getSerializableExtra(TAG_OFFLINE_MSG_SENDER_QIDS);
                    HashMap<String, ArrayList<PrivateChatMessage>> msgs = (HashMap<String, ArrayList<PrivateChatMessage>>) intent.getSerializableExtra(TAG_OFFLINE_MSG_MSGS);
                    Bundle bundle = getResultExtras(true);
                    // Each sender gets its own decision, so one broadcast can mark some senders
                    // read and notify others.
                    for (String senderQid : senderQids) {
                        boolean showNotification = bundle.getBoolean(TAG_OFFLINE_PRIX_SHOW_NOTIFICATION + senderQid, true);
                        boolean markMsgReaded = bundle.getBoolean(TAG_OFFLINE_PRIX_MARKED_READ + senderQid, false);
                        // 置为已读，不通知
                        if (markMsgReaded) {
                            ImDbHelper.getInstance(context).markRead(msgs.get(senderQid));
                        } else if (showNotification) { // not marked as has read.
                            notification(context,senderQid);
                        }
                    }
                    // Started once after all senders, not per sender.
                    Intent notifyCountOfUnreadMsgs = new Intent(context, ReceiveBusinessService.class).setAction("com.qihoo.fanbu.im.ACTION_NOTIFY_COUNT_OF_UNREAD_MSGS");
                    context.startService(notifyCountOfUnreadMsgs);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Looks up the brief chat by sender qid and the current account's b field (null when no one is
     * logged in); without a brief chat, latest message or sender, no notification is posted.
     */
    private void notification(final Context context,String senderQid){
	final BriefChatMsg briefChatMsg = ImDbHelper.getInstance(context).getBriefChatMsg(senderQid, FanbuLoginManager.getQihooAccount() == null ? null : FanbuLoginManager.getQihooAccount().b);


        String showMsg=null;
        if(briefChatMsg!=null&& briefChatMsg.lastestChatMessage!=null&& briefChatMsg.lastestChatMessage.sender!=null){
            PrivateChatMessage chatMessage = briefChatMsg.lastestChatMessage;
            final MsgUser user = chatMessage.sender;
            try{
                ChatMessageType type = chatMessage.getType();
                String chatMessageText = chatMessage.text;
                // The message text must be JSON; if parsing fails, showMsg stays null and the
                // notification still goes out with no text.
                JSONObject contentObj = new JSONObject(chatMessageText);
                switch (type) {
                    // Reward content is a JSON string nested inside "content": for
                    // {"content":"{\"hello\":\"hi\"}"} the text shown is "hi". If "content" is
                    // absent, optString gives "", new JSONObject("") throws, and showMsg is left
                    // as "".
                    case REWARD:
                        showMsg = contentObj.optString("content");
                        JSONObject jsonObject = new JSONObject(showMsg);
                        showMsg = jsonObject.optString("hello");
                        break;
                    case REQUEST_REWARD:
                        showMsg = contentObj.optString("content");
                        break;
                    case NORMAL:
                        showMsg = contentObj.optString("content");
                        break;
                    // Other message types keep showMsg null.
                    default:
                        break;
                }
            }catch(Exception e){
                e.printStackTrace();
            }
            final String qihooName=user.name;
            final String toastContent=showMsg;
            // The id depends only on the sender, so a later message from the same sender replaces
            // that sender's notification instead of adding a new one.
            final int notificaitonId =  ImUtils.getNotificationId(user.id);
            // The avatar is extra: without one, or when it fails to load, the notification goes out without it.
            if (android.text.TextUtils.isEmpty(user.avatar)) {
                sendNotify(context,qihooName,toastContent,briefChatMsg.countOfUnReadMsg,null,notificaitonId,user);
                return;
            }
            // The callbacks run after this method returns, which is why everything they use is
            // captured in final locals.
            HttpManager.getInstance().getImageLoader().get(user.avatar, new ImageLoader.ImageListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // A failed avatar load still posts the notification, just without an icon.
                    sendNotify(context,qihooName,toastContent,briefChatMsg.countOfUnReadMsg,null,notificaitonId,user);
                }

                @Override
                public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
                    Logger.log("dev","response.getBitmap() is"+(response.getBitmap()==null?"":" not")+" null"+ "  immediate="+isImmediate);
                    Bitmap icon_bitmap = response.getBitmap();
                    // Volley first calls back immediately with a null bitmap when the image is not
                    // cached, then again once it loads (or onErrorResponse once it fails). Skipping
                    // null avoids posting twice.
                    if(icon_bitmap!=null){
                        // The loaded avatar is resized through BitmapUtils.getSuitBitmap with 64
                        // before posting.
                        icon_bitmap = BitmapUtils.getSuitBitmap(context, icon_bitmap, 64);
                        sendNotify(context,qihooName,toastContent,briefChatMsg.countOfUnReadMsg,icon_bitmap,notificaitonId,user);
                    }
                }
            });
        }
    }

    /**
     * Posts (or replaces) the sender's notification: avatar, name, last text, unread count and
     * time; tapping it opens the private chat with the sender.
     */
    public void   sendNotify(Context context,String name,String showMsg,int countOfUnReadMsg,Bitmap bitmap,int pushId,MsgUser user){
        android.app.NotificationManager manager = (android.app.NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) {
            return;
        }
        // On Android 8.0 and later the channel is created only when it does not already exist;
        // older versions have no channels and skip this.
        String channelId = "fanbu_im";
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O && manager.getNotificationChannel(channelId) == null) {
            manager.createNotificationChannel(new android.app.NotificationChannel(channelId, "饭补消息",
                    android.app.NotificationManager.IMPORTANCE_DEFAULT));
        }
        android.widget.RemoteViews views = new android.widget.RemoteViews(context.getPackageName(), R.layout.im_notify_bar_layout);
        // bitmap is null on the no-avatar and failed-load paths.
        views.setImageViewBitmap(R.id.im_notify_user_icon, bitmap);
        views.setTextViewText(R.id.im_notify_user_name, name);
        views.setTextViewText(R.id.im_notify_msg_content, showMsg);
        // The count is shown only above one: 3 unread gives "[3条]", and 1 gives an empty string.
        views.setTextViewText(R.id.im_notify_msg_count, countOfUnReadMsg > 1 ? "[" + countOfUnReadMsg + "条]" : "");
        // The time is when the notification is posted, not when the message was sent, formatted in
        // the device's default time zone.
        views.setTextViewText(R.id.im_notify_time, new java.text.SimpleDateFormat("HH:mm").format(new java.util.Date()));
        Intent open = new Intent(context, ImPrivateChatActivity.class);
        open.putExtra("qid", user.id);
        open.putExtra("name", user.name);
        open.putExtra("avatar", user.avatar);
        open.putExtra("sex", user.sex);
        open.putExtra("tel", user.tel);
        open.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Using pushId as the request code keeps one PendingIntent per sender, and
        // FLAG_UPDATE_CURRENT refreshes its extras on each repost; FLAG_IMMUTABLE declares the
        // mutability that Android 12 and later require.
        android.app.PendingIntent pending = android.app.PendingIntent.getActivity(context, pushId, open,
                android.app.PendingIntent.FLAG_UPDATE_CURRENT | android.app.PendingIntent.FLAG_IMMUTABLE);
        // The channel constructor exists only from Android 8.0; older versions use the constructor
        // without a channel.
        android.app.Notification.Builder builder = android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O
                ? new android.app.Notification.Builder(context, channelId) : new android.app.Notification.Builder(context);
        // The app's launcher icon serves as the small icon, and auto-cancel removes the
        // notification once it is tapped.
        builder.setSmallIcon(context.getApplicationInfo().icon)
                .setContent(views)
                .setContentTitle(name)
                .setContentText(showMsg)
                .setContentIntent(pending)
                .setAutoCancel(true);
        // Posting with the same pushId replaces that sender's existing notification.
        manager.notify(pushId, builder.build());
    }
}
