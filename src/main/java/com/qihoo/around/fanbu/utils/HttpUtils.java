/*
 * Carries chat messages over the rebate HTTP API and turns server JSON into PrivateChatMessage
 * objects, with fromServer as the one converter for pushed, sent and pulled messages. privateChat
 * posts a new message and reports the outcome through an ordered broadcast keyed by the local
 * serial number. pullNewMsgs fetches pending messages, stores the unseen ones, acknowledges each
 * through receivedMessage and groups the new ones by sender. Every request carries the account
 * headers and runs through HttpHandler, so the listeners run on the main thread.
 */
package com.qihoo.around.fanbu.utils;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.qihoo.around.fanbu.db.ImDbHelper;
import com.qihoo.around.fanbu.fanbu.FanbuLoginManager;
import com.qihoo.around.fanbu.fanbu.FanbuUrlUtils;
import com.qihoo.around.fanbu.http.CError;
import com.qihoo.around.fanbu.http.CHttpRequest;
import com.qihoo.around.fanbu.http.CResponse;
import com.qihoo.around.fanbu.http.CStringRequest;
import com.qihoo.around.fanbu.http.HttpHandler;
import com.qihoo.around.fanbu.model.ChatMessageContent;
import com.qihoo.around.fanbu.model.MsgUser;
import com.qihoo.around.fanbu.model.PrivateChatMessage;
import com.qihoo.around.fanbu.model.PullOfflineMsgCallback;
import com.qihoo360.accounts.QihooAccount;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The chat's HTTP side on the rebate API. A chat message travels as JSON
 * {"id":msgId,"from":qid,"to":qid,"text":ChatMessageContent-json,"time":seconds}: the IM server
 * pushes it (GotMessage data), /api/fanbu/im/pull returns the ones not yet received, /im/send
 * stores and relays a new one and answers with it, /im/received marks one as received.
 */
public class HttpUtils {

    public static Gson gson = new Gson();

    /**
     * Action of the result broadcast; sendResult limits delivery to this app's package.
     */
    static final String ACTION_SEND_RESULT = "com.qihoo.fanbu.im.MSG_SEND_RESULT";

    /** Builds the message of a server JSON object; null when it has no id. */
    public static PrivateChatMessage getChatMessageFromServer(String json) {
        // Any parse failure, including malformed JSON or null input, gives null instead of an
        // exception.
        try {
            return fromServer(new JSONObject(json));
        } catch (Exception e) {
            return null;
        }
    }

    static PrivateChatMessage fromServer(JSONObject obj) {
        String id = obj.optString("id", null);
        // An id is required because it is the message's key in the local store and the value sent
        // to /im/received.
        if (TextUtils.isEmpty(id)) {
            return null;
        }
        PrivateChatMessage pcm = new PrivateChatMessage();
        pcm._id = id;
        pcm.text = obj.optString("text", null);
        // A missing time becomes the current time in seconds, the same unit the server uses.
        pcm.timestamp = obj.optLong("time", System.currentTimeMillis() / 1000);
        // Messages from the server start unread; privateChat sets its own sent copy to read.
        pcm.isReader = 0;
        ChatMessageContent content = pcm.getMsgContent();
        // Sender and receiver come from the message content when it has them, and the top-level
        // from and to qids override their ids. With no content, a new MsgUser holding just the qid
        // is used.
        pcm.sender = user(content == null ? null : content.sender, obj.optString("from", null));
        pcm.to = user(content == null ? null : content.to, obj.optString("to", null));
        pcm.setSenderQid(pcm.sender.id);
        pcm.setToQid(pcm.to.id);
        return pcm;
    }

    private static MsgUser user(MsgUser fromContent, String qid) {
        // The content's MsgUser object is updated in place, not copied.
        MsgUser user = fromContent != null ? fromContent : new MsgUser();
        if (!TextUtils.isEmpty(qid)) {
            user.id = qid;
        }
        return user;
    }

    /**
     * Returns an empty map when no account is logged in. Each of the T and Q headers is added only
     * when its account field is non-null.
     */
    private static HashMap<String, String> accountHeaders() {
        HashMap<String, String> headers = new HashMap<String, String>();
        QihooAccount account = FanbuLoginManager.getQihooAccount();
        if (account != null) {
            if (account.d != null) {
                headers.put("T", account.d);
            }
            if (account.c != null) {
                headers.put("Q", account.c);
            }
        }
        return headers;
    }

    /**
     * Sends a message; when the server has taken it, the stored copy goes into the local history.
     * Either way MSG_SEND_RESULT tells the chat screen the outcome for the message's serial id.
     */
    public static void privateChat(final Context context, String toQid, String fromQid, String jsonText, final long id) {
        // Only the application context is captured by the listeners, so an Activity passed in is
        // not kept alive by the pending request.
        final Context app = context.getApplicationContext();
        CStringRequest request = new CStringRequest(CHttpRequest.RequestMethod.POST,
                FanbuUrlUtils.getBaseUrlWithCommonParams(app, "/api/fanbu/im/send"),
                new CResponse.Listener<String>() {
                    @Override
                    public void onResponse(String result) {
                        PrivateChatMessage sent = null;
                        try {
                            JSONObject obj = new JSONObject(result);
                            // A missing errno counts as failure; the message counts as sent only
                            // with errno 0 and a parsable data object.
                            if (obj.optInt("errno", -1) == 0) {
                                sent = fromServer(obj.getJSONObject("data"));
                            }
                        } catch (Exception e) {
                            sent = null;
                        }
                        if (sent != null) {
                            // The stored copy is marked read and given the serial id passed in,
                            // the same value broadcast as TAG_SEND_RESULT_MSG_SN.
                            sent.isReader = 1;
                            sent.sn = id;
                            ImDbHelper.getInstance(app).storeMsg(sent);
                        }
                        sendResult(app, id, sent != null, sent);
                    }
                }, new CResponse.ErrorListener() {
            @Override
            public void onErrorResponse(CError error) {
                // Network, HTTP and URL errors all report failure with no message attached.
                sendResult(app, id, false, null);
            }
        });
        HashMap<String, String> params = new HashMap<String, String>();
        // Null arguments are sent as empty strings instead of leaving the fields out.
        params.put("to", toQid == null ? "" : toQid);
        params.put("from", fromQid == null ? "" : fromQid);
        params.put("text", jsonText == null ? "" : jsonText);
        params.put("sn", String.valueOf(id));
        request.setParams(params);
        request.setHeaders(accountHeaders());
        HttpHandler.addRequest(request);
    }

    static void sendResult(Context context, long sn, boolean status, PrivateChatMessage msg) {
        Intent i = new Intent(ACTION_SEND_RESULT);
        i.setPackage(context.getPackageName());
        i.putExtra("TAG_SEND_RESULT_MSG_SN", sn);
        i.putExtra("TAG_SEND_RESULT_STATUS", status);
        if (msg != null) {
            i.putExtra("TAG_SEND_RESULT_MSG_CONTENT", msg);
        }
        // Ordered, so receivers get the broadcast one at a time by priority, and any receiver may
        // abort it.
        context.sendOrderedBroadcast(i, null);
    }

    /** Tells the server the message has reached this device, so it is not pulled again. */
    public static void receivedMessage(String msgId, String selfQid) {
        if (TextUtils.isEmpty(msgId)) {
            return;
        }
        // No listeners are given, so the outcome of the acknowledgement is ignored.
        CStringRequest request = new CStringRequest(CHttpRequest.RequestMethod.POST,
                FanbuUrlUtils.getBaseUrlWithCommonParams(com.qihoo.around._public.session.GlobalState.getContext(),
                        "/api/fanbu/im/received"), null, null);
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("id", msgId);
        params.put("qid", selfQid == null ? "" : selfQid);
        request.setParams(params);
        request.setHeaders(accountHeaders());
        HttpHandler.addRequest(request);
    }

    /**
     * Pulls the messages that reached the server while this device was away, stores the new ones
     * unread, marks them received, and hands them to the callback by sender (senders in the order
     * of their first message).
     */
    public static void pullNewMsgs(Context context, final String selfQid, final PullOfflineMsgCallback callback) {
        // When selfQid is empty, nothing is requested and the callback is never called.
        if (TextUtils.isEmpty(selfQid)) {
            return;
        }
        final Context app = context.getApplicationContext();
        CStringRequest request = new CStringRequest(CHttpRequest.RequestMethod.GET,
                FanbuUrlUtils.getBaseUrlWithCommonParams(app, "/api/fanbu/im/pull") + "&qid=" + selfQid,
                new CResponse.Listener<String>() {
                    @Override
                    public void onResponse(String result) {
                        ArrayList<String> senders = new ArrayList<String>();
                        HashMap<String, ArrayList<PrivateChatMessage>> bySender = new HashMap<String, ArrayList<PrivateChatMessage>>();
                        try {
                            JSONObject obj = new JSONObject(result);
                            JSONArray data = obj.optInt("errno", -1) == 0 ? obj.optJSONArray("data") : null;
                            for (int i = 0; data != null && i < data.length(); i++) {
                                PrivateChatMessage pcm = fromServer(data.getJSONObject(i));
                                if (pcm == null) {
                                    continue;
                                }
                                ImDbHelper db = ImDbHelper.getInstance(app);
                                // A message already in the local store is not stored or reported
                                // again, but it is still acknowledged below.
                                if (db.getPrivateChatMessage(pcm._id) == null) {
                                    db.storeMsg(pcm);
                                    String sender = pcm.getSenderQid();
                                    // For example, new messages from A, B, A give senders [A, B],
                                    // with two messages under A and one under B.
                                    if (!bySender.containsKey(sender)) {
                                        senders.add(sender);
                                        bySender.put(sender, new ArrayList<PrivateChatMessage>());
                                    }
                                    bySender.get(sender).add(pcm);
                                }
                                receivedMessage(pcm._id, selfQid);
                            }
                        } catch (Exception e) {
                            // A parse error stops the loop, but messages handled before it stay
                            // stored and are still reported.
                            e.printStackTrace();
                        }
                        // The callback runs only when at least one new message was stored.
                        if (callback != null && senders.size() > 0) {
                            callback.result(senders, bySender);
                        }
                    }
                }, null);
        request.setHeaders(accountHeaders());
        HttpHandler.addRequest(request);
    }
}
