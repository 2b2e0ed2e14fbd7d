/*
 * Runs a one-to-one chat screen with the peer whose qid comes in the launching intent. Sending,
 * loading and deleting messages go over IPC to the IImOp service that the activity binds. The
 * conversation lives in curMessages. The broadcast receiver, the send path and send-result
 * handling merge into that list by _id or sn, re-sort it by timestamp and push it to
 * PrivateChatListAdapter. Control runs onCreate → onNewIntent (initUsers, title), and once the
 * service connects, iimInit → performAutoAction starts the session, requests stored messages,
 * fires any pending reward action and refreshes the peer profile over HTTP. finish and onDestroy
 * undo the receiver, the event-bus registrations and the service binding.
 */
package com.qihoo.around.fanbu.activities;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ServiceConnection;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.app.NotificationManager;
import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.qihoo.around._public.session.GlobalState;
import com.qihoo.around._public.events.BridgeConstants;
import com.qihoo.around._public.eventbus.QEventBus;
import com.qihoo.around._public.util.DensityUtils;
import com.qihoo.around._public.util.ToastUtils;
import com.qihoo.around.fanbu.R;
import com.qihoo.around.fanbu.fanbu.FanbuLoginManager;
import com.qihoo.around.fanbu.fanbu.FanbuUrlUtils;
import com.qihoo.around.fanbu.fanbu.UserInfoResult;
import com.qihoo.around.fanbu.funccount.UrlCount;
import com.qihoo.around.fanbu.http.CError;
import com.qihoo.around.fanbu.http.CResponse;
import com.qihoo.around.fanbu.http.CStringRequest;
import com.qihoo.around.fanbu.http.HttpHandler;
import com.qihoo.around.fanbu.im.aidl.IImOp;
import com.qihoo.around.fanbu.model.ChatMessageContent;
import com.qihoo.around.fanbu.model.MsgUser;
import com.qihoo.around.fanbu.model.PrivateChatMessage;
import com.qihoo.around.fanbu.service.ReceiveBusinessService;
import com.qihoo.around.fanbu.utils.HttpUtils;
import com.qihoo.around.fanbu.utils.ImUtils;
import com.qihoo.around.fanbu.view.ChatMessageType;
import com.qihoo.around.fanbu.view.PrivateChatListAdapter;
import com.qihoo.haosou.msearchpublic.util.Logger;
import com.qihoo360.accounts.QihooAccount;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Chat screen for one peer at a time; a new intent for another qid reuses the instance and swaps
 * the peer and the message list.
 */
public class ImPrivateChatActivity extends ImBaseActivity implements View.OnClickListener {
    /**
     * Extra keys shared by the launching intent, the reward result intent and the JSON of reward
     * messages; TAG_NAME, TAG_AVATAR, TAG_TEL and TAG_SEX are also the keys read from the profile
     * response's data object.
     */
    public static final String TAG_QID = "qid";
    public static final String TAG_TEL = "tel";
    public static final String TAG_AVATAR = "avatar";
    public static final String TAG_NAME = "name";
    public static final String TAG_SEX = "sex";
    public static final String TAG_AMOUNT = "amount";
    public static final String TAG_HELLO = "hello";
    public static final String TAG_TYPE = "type";
    public static final String TAG_ERRNO = "errno";

    private final static String TAG = "ReceiveBusinessService";

    /**
     * Null until onServiceConnected delivers the binder, and set back to null in finish and
     * onDestroy; onNewIntent, onResume and handleMsgLongClick check it first, while the send path
     * relies on its try block.
     */
    IImOp iimOp = null;
    /**
     * Null until the first message or list arrives; after that it is the list handed to the
     * adapter and also the lock for every merge, removal and sort.
     */
    List<PrivateChatMessage> curMessages = null;
    ListView msgListView = null;
    PrivateChatListAdapter adapter = null;
    private EditText msgContent = null;
    MsgUser perUser = null;
    private TextView title = null;
    private TextView private_chat_msg_send = null;
    View im_msg_plus_layout = null;
    /**
     * Set in onNewIntent from the type extra, then read and cleared by performAutoAction, so each
     * flag fires at most once per intent.
     */
    private boolean auto_request_reward = false;
    private boolean auto_reward = false;
    /**
     * Request code that onActivityResult handles to turn a reward result into a REWARD message.
     */
    private final static int REQUEST_CODE_REWARD = 1;
    /**
     * Values of the TAG_TYPE extra: DASHANG_TYPE asks for an automatic reward message,
     * TYPE_REQUEST_REWARD for an automatic reward request.
     */
    public final static int DASHANG_TYPE = 1;
    public final static int TYPE_REQUEST_REWARD = 2;
    public static final int CHART_TYPE = -1;
    /**
     * Start times for the two timing log lines in onCreate and onNewIntent.
     */
    long start = 0L;
    long start1 = 0L;

    private Window window;

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Taken before layout inflation so the "time1" log covers setup, registration, binding and
        // the first intent.
        start = System.currentTimeMillis();
        setContentView(R.layout.private_chat_layout);
        initView();

        // All four actions come from the IM service; the receiver reads and writes result extras,
        // which take effect in ordered broadcasts, where the priority from resources fixes this
        // receiver's place in the order.
        IntentFilter intentFilter = new IntentFilter("com.qihoo.fanbu.im.MSG_RECEIVED_PER");
        intentFilter.addAction("com.qihoo.fanbu.im.MSG_REQUEST_LOCAL_PER");
        intentFilter.addAction("com.qihoo.fanbu.im.MSG_SEND_RESULT");
        intentFilter.addAction("com.qihoo.fanbu.im.MSG_RECEIVED_OFFLINE_MSGS");
        intentFilter.setPriority(getResources().getInteger(R.integer.im_priority_chat));
        // only this app's own service sends these; from API 33 the receiver is closed to other apps
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, intentFilter, RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, intentFilter);
        }

        // Registers on the "UserCenter" bus so the onEventMainThread handlers below get pause and
        // resume events.
        QEventBus.getEventBus("UserCenter").register(this);

        Intent serviceIntent = new Intent(this, ReceiveBusinessService.class);
        // Binding is asynchronous, so iimOp is still null when onNewIntent runs below on first
        // launch; the auto actions then run from iimInit once the connection arrives.
        bindService(serviceIntent, conn, BIND_AUTO_CREATE);

        // Routes the first intent through the same path as later ones, so peer setup and flags are
        // handled in one place.
        onNewIntent(getIntent());
        Logger.debug("time", "time1: " + (System.currentTimeMillis() - start));

        // Keeps the content layout stable when system bars change visibility, on API 21 and above.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window =getWindow();
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }

    }

    @Override
    protected UrlCount.FunctionCount getFunctionCountKey() {
        return UrlCount.FunctionCount.fanpiao_im;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        Log.e("time", toString());
        start1 = System.currentTimeMillis();
        super.onNewIntent(intent);
        // Stores the new intent so getIntent in iimInit and toRewardActivity sees the latest peer
        // and extras.
        setIntent(intent);
        try {
            // initUsers has already shown a toast when it returns false (no login or no qid), so
            // the screen just closes.
            if (!initUsers(intent)) {
                finish();
                return;
            }
            Logger.debug(TAG, "uid: " + FanbuLoginManager.getUserInfo().getQid());
            initData();

            // Type 1 sets auto_reward and type 2 auto_request_reward; the default -1 and any other
            // value leave both flags as they were.
            int type = intent.getIntExtra(TAG_TYPE, -1);
            if (type == DASHANG_TYPE) {
                auto_reward = true;
            } else if (type == TYPE_REQUEST_REWARD) {
                auto_request_reward = true;
            }
            // Only when the instance is reused with a service already bound; on first launch
            // iimInit runs the same step after binding.
            if (iimOp != null) {
                performAutoAction(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Logger.debug("time", "time2: " + (System.currentTimeMillis() - start1));
    }

    private void getPerUserInfo() {
        // Skips the refresh when there is a peer object without an id.
        if (perUser != null && perUser.id == null) {
            return;
        }
        CResponse.Listener<String> listener = new CResponse.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Logger.debug(TAG, response);
                try {
                    if (!TextUtils.isEmpty(response)) {
                        JSONObject jsonObject = new JSONObject(response);
                        // Only errno 0 applies the profile; a missing errno reads as -1 and the
                        // response is ignored.
                        int errno = jsonObject.optInt("errno", -1);
                        if (errno == 0) {
                            jsonObject = jsonObject.getJSONObject("data");
                            // getString throws on any missing key, so a partial response lands in
                            // the catch and neither the service copy nor perUser is changed.
                            String name = jsonObject.getString(TAG_NAME);
                            String avatar = jsonObject.getString(TAG_AVATAR);
                            String tel = jsonObject.getString(TAG_TEL);
                            String sex = jsonObject.getString(TAG_SEX);
                            // The service's stored profile is updated before the in-memory peer
                            // fields below; both get the same four values.
                            iimOp.updateMsgUser(perUser.id, name, avatar, sex, tel);
                            try {
                                if (!Logger.isLogDisabled()) {
                                    // Positional arguments put avatar (argument 3) last in the log
                                    // text although it is passed third.
                                    Logger.debug(String.format("qid: %1$s\nname: %2$s\nsex: %4$s\ntel: %5$s\navatar: %3$s\n", perUser.id, name, avatar, sex, tel));
                                }
                            } catch (Exception e) {
                                Logger.error(e);
                            }
                            // Updates perUser fields in place; the title set in initData is not
                            // redrawn here.
                            perUser.avatar = avatar;
                            perUser.name = name;
                            perUser.tel = tel;
                            perUser.sex = sex;
                        }
                    }
                } catch (Exception e) {
                    Logger.error(e);
                }
            }
        };
        CResponse.ErrorListener errorListener = new CResponse.ErrorListener() {
            @Override
            public void onErrorResponse(CError error) {
                try {
                    Logger.debug("HttpHandler", error);
                } catch (Exception e) {
                    Logger.error(e);
                }
            }
        };
        CStringRequest stringRequest = new CStringRequest(FanbuUrlUtils.getRefreshUserUrl(this, perUser.id), listener, errorListener) {
            @Override
            protected Map<String, String> getHeaders() {
                // Sends the form content type on every request; the T and Q headers are added only
                // when the account and both its c and d fields are non-null.
                Map<String, String> params = new HashMap<String, String>();
                params.put("Content-Type", "application/x-www-form-urlencoded");
                QihooAccount qihooAccount = FanbuLoginManager.getQihooAccount();
                if (qihooAccount != null && qihooAccount.d != null && qihooAccount.c != null) {
                    // 向服务器端传token和qid
                    params.put("T", qihooAccount.d);
                    params.put("Q", qihooAccount.c);
                }
                return params;
            }
        };
        // Queues the request; the listeners above run later, when the response or error comes
        // back.
        HttpHandler.addRequest(stringRequest);
    }

    /**
     * Synchronized because it runs both from onNewIntent and from iimInit after binding.
     */
    private synchronized void performAutoAction(Intent intent) {
        try {
            QihooAccount account = FanbuLoginManager.getQihooAccount();
            // Starts the service session with account.b, then asks for the stored messages with
            // this peer; -1L is passed as the third argument, and the reply comes back as a
            // MSG_REQUEST_LOCAL_PER broadcast. Any failure here, including a null account, is
            // logged and the rest of the method still runs.
            iimOp.start(account.b);
            iimOp.requestMsg(FanbuLoginManager.getQihooAccount().b, perUser.id, -1L);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (auto_request_reward) {
            // Simulates a tap on the request-reward button so the request goes through the same
            // onClick branch, with its counting and sendMsg call.
            findViewById(R.id.im_msg_plus_request_reward).performClick();
            auto_request_reward = false;
        }

        if (auto_reward) {
            auto_reward = false;
            // Needs errno 0 and an amount above zero in the intent; for example amount 5 and hello
            // "hi" yields a JSON object with keys amount and hello, sent as a REWARD message. A
            // missing hello extra leaves that key out.
            if (intent != null && intent.getIntExtra(ImPrivateChatActivity.TAG_ERRNO, -1) == 0) {
                float amount = intent.getFloatExtra(ImPrivateChatActivity.TAG_AMOUNT, -1);
                if (amount > 0) {
                    // send
                    String text = null;
                    try {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put(ImPrivateChatActivity.TAG_AMOUNT, amount);
                        jsonObject.put(ImPrivateChatActivity.TAG_HELLO, intent.getStringExtra(ImPrivateChatActivity.TAG_HELLO));
                        text = jsonObject.toString();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (text != null) {
                        sendMsg(text, ChatMessageType.REWARD.ordinal());
                    }
                }
            }
        }

        // Runs last so the profile callback can store into the service, which is bound by the time
        // this method is reached.
        getPerUserInfo();
    }

    private void initView() {
        title = (TextView) findViewById(R.id.back);
        msgContent = (EditText) findViewById(R.id.private_chat_msg_content);
        private_chat_msg_send = (TextView) findViewById(R.id.private_chat_msg_send);
        // set adapter
        msgListView = (ListView) findViewById(R.id.private_chat_msg_list);
        // The adapter starts empty; setData fills it whenever curMessages changes.
        adapter = new PrivateChatListAdapter(this);
        msgListView.setAdapter(adapter);

        private_chat_msg_send.setOnClickListener(this);
        findViewById(R.id.private_chat_msg_media_add).setOnClickListener(this);
        findViewById(R.id.back_img).setOnClickListener(this);
        findViewById(R.id.im_msg_plus_reward).setOnClickListener(this);
        findViewById(R.id.im_msg_plus_request_reward).setOnClickListener(this);

        // Focusing the text box hides the plus panel, so the panel and the keyboard are not shown
        // together.
        msgContent.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (im_msg_plus_layout != null) {
                        im_msg_plus_layout.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    private void initData() {
        title.setText(perUser.name);
    }


    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // Each branch first counts the action with UrlCount, then does its work.
        if (viewId == R.id.private_chat_msg_send) {
            UrlCount.functionCount(UrlCount.FunctionCount.FANBU_CHAT_SEND);
            String content = msgContent.getText().toString();
            // sendMsg rejects blank text with a toast and clears the box only on success.
            sendMsg(content, ChatMessageType.NORMAL.ordinal());

        } else if (viewId == R.id.im_msg_plus_reward) {
            UrlCount.functionCount(UrlCount.FunctionCount.FANBU_CHAT_REWARD);

            // Opens the reward screen and hides the panel; the panel view is looked up lazily the
            // first time it is needed.
            toRewardActivity();

            if (im_msg_plus_layout == null) {
                im_msg_plus_layout = findViewById(R.id.private_chat_msg_media_container);
            }
            im_msg_plus_layout.setVisibility(View.GONE);

        } else if (viewId == R.id.im_msg_plus_request_reward) {
            UrlCount.functionCount(UrlCount.FunctionCount.FANBU_CHAT_PLEASE_REWARD);
            // 跪求土豪打赏
            sendMsg("跪求土豪打赏...", ChatMessageType.REQUEST_REWARD.ordinal());

        } else if (viewId == R.id.private_chat_msg_media_add) {
            UrlCount.functionCount(UrlCount.FunctionCount.FANBU_CHAT_PLUS);
            // plus
            if (im_msg_plus_layout == null) {
                im_msg_plus_layout = findViewById(R.id.private_chat_msg_media_container);
            }
            // Toggles the panel: open panel → close it and bring the keyboard back on the text
            // box; closed panel → drop focus, hide the keyboard and show the panel.
            if (im_msg_plus_layout.getVisibility() == View.VISIBLE) {
                im_msg_plus_layout.setVisibility(View.GONE);
                msgContent.requestFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(msgContent, InputMethodManager.SHOW_IMPLICIT);
            } else {
                msgContent.clearFocus();
                ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
                        .hideSoftInputFromWindow(msgContent
                                        .getWindowToken(),
                                InputMethodManager.HIDE_NOT_ALWAYS);
                // Shows the panel 200 ms after asking the keyboard to hide, instead of in the same
                // frame.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            im_msg_plus_layout.setVisibility(View.VISIBLE);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, 200);
            }
        } else if (viewId == R.id.back_img) {
            finish();
        }
    }


    private boolean initUsers(Intent intent) {
        boolean ret = false;
        QihooAccount account = FanbuLoginManager.getQihooAccount();
        // Without a logged-in account, or with a null account.b, the method shows a toast and
        // returns false, so onNewIntent finishes the activity.
        if (account == null || account.b == null) {
            Toast.makeText(this, "当前没有登录!", Toast.LENGTH_SHORT).show();
            return ret;
        }

        String qid = intent.getStringExtra(TAG_QID);
        if (TextUtils.isEmpty(qid)) {
            Toast.makeText(this, "用户信息错误", Toast.LENGTH_SHORT).show();
            return ret;
        }

        // When the new intent names another peer, the old conversation is cleared and the adapter
        // refreshed before perUser is replaced, so the old messages do not stay on screen.
        if (perUser != null && !qid.equals(perUser.id) && curMessages != null) {
            curMessages.clear();
            setData(false);
        }

        // A new peer object is built on every intent, even for the same qid; extras that are
        // missing leave fields null until getPerUserInfo fills them.
        perUser = new MsgUser();
        perUser.id = qid;
        perUser.avatar = intent.getStringExtra(TAG_AVATAR);
        perUser.name = intent.getStringExtra(TAG_NAME);
        perUser.sex = intent.getStringExtra(TAG_SEX);
        perUser.tel = intent.getStringExtra(TAG_TEL);
        try {
            if (!Logger.isLogDisabled()) {
                Logger.debug(String.format("qid: %1$s\nname: %2$s\nsex: %4$s\ntel: %5$s\navatar: %3$s\n", perUser.id, perUser.name, perUser.avatar, perUser.sex, perUser.tel));
            }
        } catch (Exception e) {
            Logger.error(e);
        }

        return true;
    }

    public void showRewardNoticeDialog() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Skipped until the service is bound; on first launch performAutoAction requests messages
        // instead.
        if (iimOp != null) {
            UserInfoResult userInfo = FanbuLoginManager.getUserInfo();
            try {
                // Pushes the signed-in user's own profile to the service only when qid and name
                // are both non-empty, then re-requests the peer's messages so the list catches up
                // after the screen was hidden.
                if (!TextUtils.isEmpty(userInfo.getQid()) && !TextUtils.isEmpty(userInfo.getUserName())) {
                    iimOp.updateMsgUser(userInfo.getQid(), userInfo.getUserName(), userInfo.getUserAvatar(), userInfo.getUserSex(), userInfo.getUserTel());
                }
                iimOp.requestMsg(FanbuLoginManager.getQihooAccount().b, perUser.id, -1L);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 打赏
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only REQUEST_CODE_REWARD with RESULT_OK is handled, with the same errno 0, amount above
        // zero and JSON build as the automatic reward in performAutoAction.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_REWARD:
                    if (data != null && data.getIntExtra(ImPrivateChatActivity.TAG_ERRNO, -1) == 0) {
                        float amount = data.getFloatExtra(ImPrivateChatActivity.TAG_AMOUNT, -1);
                        if (amount > 0) {
                            // send
                            String text = null;
                            try {
                                JSONObject jsonObject = new JSONObject();
                                jsonObject.put(ImPrivateChatActivity.TAG_AMOUNT, amount);
                                jsonObject.put(ImPrivateChatActivity.TAG_HELLO, data.getStringExtra(ImPrivateChatActivity.TAG_HELLO));
                                text = jsonObject.toString();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (text != null) {
                                sendMsg(text, ChatMessageType.REWARD.ordinal());
                            }
                        }
                    }
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void sendMsg(String content, int type) {
        // Rejects null, empty and whitespace-only text; for example " \n " trims to empty and only
        // gets the toast.
        if (!TextUtils.isEmpty(content) && !TextUtils.isEmpty(content.trim().replaceAll("\n", ""))) {
            ChatMessageContent messageContent = new ChatMessageContent();
            MsgUser sender = new MsgUser();
            sender.sex = FanbuLoginManager.getUserInfo().getUserSex();
            sender.tel = FanbuLoginManager.getUserInfo().getUserTel();
            sender.id = FanbuLoginManager.getQihooAccount().b;
            // Falls back to account.d() as the display name when the profile has no user name.
            sender.name = TextUtils.isEmpty(FanbuLoginManager.getUserInfo().getUserName()) ? FanbuLoginManager.getQihooAccount().d() : FanbuLoginManager.getUserInfo().getUserName();
            sender.avatar = FanbuLoginManager.getUserInfo().getUserAvatar();
            messageContent.sender = sender;
            messageContent.to = perUser;
            messageContent.type = type;
            messageContent.content = content;
            // The Gson JSON of sender, peer, type and content becomes the message text sent to the
            // service.
            String msgText = HttpUtils.gson.toJson(messageContent);
            // The input box is cleared before the send, so the text is gone even if the service
            // call fails.
            msgContent.setText("");

            PrivateChatMessage msg = new PrivateChatMessage();
            // Turns the int type back into the enum; the timestamp is in seconds, matching
            // sortMessages.
            msg.setType(ChatMessageType.valuesOf(type));
            msg.timestamp = System.currentTimeMillis()/1000;
            msg.text = msgText;
            msg.to = perUser;
            msg.sender = sender;
            sendMsg(msg);
        } else {
            Toast.makeText(this, "不能发送空白消息", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 消息长按处理
     *
     * @param message
     * @param anchor
     * @return ture如果支持按键处理
     */
    public boolean handleMsgLongClick(final PrivateChatMessage message, final View anchor) {
        // Items: resend only for own messages not marked sent, copy only for NORMAL messages,
        // delete only while the service is bound. The popup is shown and true returned whatever
        // items exist.
        boolean isSelf = FanbuLoginManager.getQihooAccount().b.equals(message.getSenderQid());
        boolean canResend = !message.sendSuccessful && isSelf;
        boolean canCopy = message.getType() == ChatMessageType.NORMAL;
        boolean canDelete = iimOp != null;

        boolean hasItems = false;

        // 1. 重发
        LinearLayout layout = new LinearLayout(this);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        layout.setOrientation(LinearLayout.HORIZONTAL);

        final PopupWindow window = new PopupWindow(layout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        if (canResend) {
            hasItems = true;
            Button button = getButton("重发");
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UrlCount.functionCount(UrlCount.FunctionCount.click_fanpiao_allmessage_message_repeat);
                    window.dismiss();
                    sendMsg(message);
                }
            });
            layout.addView(button);
        }

        // 2. 复制
        if (canCopy) {
            // A divider goes in only when an item is already present, so dividers sit between
            // buttons and never at either end.
            if (hasItems) {
                View diverView = getDiverView();
                layout.addView(diverView);
            }
            hasItems = true;
            Button button = getButton("复制");
            button.setOnClickListener(new View.OnClickListener() {
                @TargetApi(11)
                @SuppressLint("NewApi")
                @Override
                public void onClick(View v) {
                    UrlCount.functionCount(UrlCount.FunctionCount.click_fanpiao_allmessage_message_copy);
                    window.dismiss();
                    String content = null;
                    try {
                        // The text comes from the parsed message content; if parsing throws, the
                        // user gets a failure toast and nothing is copied.
                        content = message.getMsgContent().content;
                    } catch (Exception e) {
                        Logger.error(TAG, e);
                        ToastUtils.showToast(ImPrivateChatActivity.this, "获取文本失败");
                        return;
                    }
                    try {
                        // Uses the content clipboard API from API 11 and the older text clipboard
                        // below it.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                            ClipboardManager clip = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                            clip.setPrimaryClip(ClipData.newPlainText("msg content", content));
                        } else {
                            android.text.ClipboardManager clip = (android.text.ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                            clip.setText(content);
                        }
                        ToastUtils.showToast(ImPrivateChatActivity.this, "复制成功");
                    } catch (Throwable e) {
                        Logger.error(e);
                        ToastUtils.showToast(ImPrivateChatActivity.this, "复制失败");
                    }
                }
            });
            layout.addView(button);
        }

        // 3. 删除
        if (canDelete) {
            if (hasItems) {
                View diverView = getDiverView();
                layout.addView(diverView);
            }
            hasItems = true;
            Button button = getButton("删除");
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UrlCount.functionCount(UrlCount.FunctionCount.click_fanpiao_allmessage_message_select);
                    window.dismiss();
                    try {
                        // Removes the message from the local list first, then from the service by
                        // _id, then re-requests the conversation so the list is rebuilt from
                        // stored data.
                        curMessages.remove(message);
                        iimOp.removeMsgByMsgId(message._id);
                        iimOp.requestMsg(FanbuLoginManager.getQihooAccount().b, perUser.id, -1L);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            });
            layout.addView(button);
        }

        // The background picks the right- or left-pointing bubble to match which side the message
        // is on.
        if (isSelf) {
            layout.setBackgroundResource(R.drawable.im_msg_pop_bg_r);
        } else {
            layout.setBackgroundResource(R.drawable.im_msg_pop_bg_l);
        }

        window.setFocusable(true);
        window.setOutsideTouchable(true);
        window.update();
        window.setBackgroundDrawable(new BitmapDrawable());
        // Measures with unspecified size so the popup's width and height are known before placing
        // it.
        layout.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int location[] = new int[2];
        int screenLocation[] = new int[2];
        anchor.getLocationOnScreen(location);

        if (isSelf) {
            // Own messages: popup right edge aligned with the anchor's right edge plus 5 dp, and
            // bottom 5 dp above the anchor. For example anchor x 100, width 300, popup width 200
            // and 5 dp = 10 px gives x = 100 + 300 − 200 + 10 = 210.
            screenLocation[0] = location[0] + anchor.getWidth() - layout.getMeasuredWidth() + DensityUtils.dp2px(this, 5);
            screenLocation[1] = location[1] - layout.getMeasuredHeight() -  DensityUtils.dp2px(this, 5);
        } else {
            // Peer messages: popup starts 5 dp left of the anchor, at the same height rule as
            // above.
            screenLocation[0] = location[0] - DensityUtils.dp2px(this, 5);
            screenLocation[1] = location[1] - layout.getMeasuredHeight() -  DensityUtils.dp2px(this, 5);
        }

        window.showAtLocation(anchor,Gravity.NO_GRAVITY,screenLocation[0], screenLocation[1]);
        return true;
    }

    /**
     * Builds a 1 dp wide white line that spans the popup's height, used between buttons.
     */
    private View getDiverView() {
        TextView textView = new TextView(this);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DensityUtils.dp2px(this, 1),
                ViewGroup.LayoutParams.MATCH_PARENT);
        textView.setLayoutParams(layoutParams);
        textView.setBackgroundColor(getResources().getColor(R.color.white));
        return textView;
    }

    /**
     * Builds one popup item with white text, the item background colour and 10 dp by 5 dp padding,
     * stretched to the row height.
     */
    private Button getButton(String text) {
        Button button = new Button(this);
        button.setTextColor(getResources().getColor(R.color.white));
        button.setBackgroundColor(getResources().getColor(R.color.im_msg_pop_item_bg));
        int px = DensityUtils.dp2px(this, 10);
        int py = DensityUtils.dp2px(this, 5);
        button.setText(text);
        button.setPadding(px, py, px, py);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        button.setLayoutParams(layoutParams);
        return button;
    }

    public void sendMsg(PrivateChatMessage message) {
        try {
            { // 删除之前失败的消息
                // A non-zero sn means the message was sent before (a resend), so its old entry is
                // dropped first; if several share that sn, the last one found is removed.
                if (message.sn != 0 && curMessages != null) {
                    synchronized (curMessages) {
                        PrivateChatMessage needRemoved = null;
                        for (PrivateChatMessage msg : curMessages) {
                            if (msg.sn == message.sn) {
                                needRemoved = msg;
                            }
                        }
                        if (needRemoved != null) {
                            curMessages.remove(needRemoved);
                        }
                    }
                }
            }

            // The service returns a new sn, and the message is marked sent at once; the
            // MSG_SEND_RESULT broadcast later corrects this through updateSendResult.
            message.sn = iimOp.sendMsgWithType(perUser.id, message.text, message.getMsgContent().type);
            message.sendSuccessful = true;
            message.timestamp = System.currentTimeMillis()/1000;
            // updateData merges by _id; a message whose _id matches no entry is appended, and the
            // list is re-sorted and scrolled to the end.
            updateData(message);
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    /**
     * Applies a send result keyed by sn; nothing happens while curMessages is null, otherwise the
     * adapter is refreshed and scrolled whatever the outcome.
     */
    final void updateSendResult(boolean status, long sn, PrivateChatMessage msgObject) {
        PrivateChatMessage needRemoved = null;
        if (curMessages != null) {
            synchronized (curMessages) {
                // Failure: the entry with that sn is marked unsent and moved to the end, and the
                // stable sort then places it after messages with an equal timestamp.
                if (!status) {
                    for (PrivateChatMessage msg : curMessages) {
                        if (msg.sn == sn) {
                            needRemoved = msg;
                        }
                    }
                    if (needRemoved != null) {
                        needRemoved.sendSuccessful = false;
                        curMessages.remove(needRemoved);
                        curMessages.add(needRemoved);
                    }
                    sortMessages();
                } else if (status && msgObject != null) {
                    for (PrivateChatMessage mm : curMessages) {
                        if (mm.sn == sn) {
                            needRemoved = mm;
                        }
                    }
                    if (needRemoved != null) {
                        curMessages.remove(needRemoved);
                    }
                    curMessages.add(msgObject);
                    sortMessages();
                }
            }
            setData(true);
        }
    }

    public void setData(boolean needScroll) {
        adapter.setData(curMessages);
        if (needScroll) {
            // Selects the last row so the newest message is visible.
            msgListView.setSelection(adapter.getCount() - 1);
        }
    }

    private void sortMessages() {
        if (curMessages != null) {
            Collections.sort(curMessages, new Comparator<PrivateChatMessage>() {
                @Override
                public int compare(PrivateChatMessage lhs, PrivateChatMessage rhs) {
                    // Ascending by timestamp in seconds; Collections.sort is stable, so messages
                    // within the same second keep their insertion order.
                    return lhs.timestamp < rhs.timestamp ? -1
                            : lhs.timestamp > rhs.timestamp ? 1 : 0;
                }
            });
        }
    }

    final void updateData(List<PrivateChatMessage> messages, boolean needScroll) {
        // The first list received becomes curMessages itself, not a copy; later lists are merged
        // entry by entry.
        if (this.curMessages == null) {
            this.curMessages = messages;
        } else {
            mergeMessages(messages);
        }
        setData(needScroll);
    }

    final void updateData(PrivateChatMessage message) {
        // The first single message starts a new list; after that it is merged by _id, and the view
        // always scrolls to the end.
        if (this.curMessages == null) {
            this.curMessages = new ArrayList<>();
            this.curMessages.add(message);
        } else {
            mergeMessage(message);
        }
        setData(true);
    }

    private void mergeMessages(List<PrivateChatMessage> messages) {
        if (messages != null) {
            for (PrivateChatMessage msg : messages) {
                mergeMessage(msg);
            }
        }
    }

    private void mergeMessage(PrivateChatMessage message) {
        if (curMessages != null) {
            synchronized (curMessages) {
                PrivateChatMessage needRemoved = null;
                for (PrivateChatMessage msg : curMessages) {
                    // Entries with a null _id never match, so a message without _id is always
                    // added as a new row.
                    if (msg._id != null && msg._id.equals(message._id)) {
                        needRemoved = msg;
                        break;
                    }
                }
                if (needRemoved != null) {
                    curMessages.remove(needRemoved);
                }
                curMessages.add(message);
                sortMessages();
            }
        }
    }

    ServiceConnection conn = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Converts the binder to IImOp, then runs the auto actions that onNewIntent skipped
            // while the service was unbound.
            iimOp = IImOp.Stub.asInterface(service);
            iimInit();
        }
    };

    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if ("com.qihoo.fanbu.im.MSG_RECEIVED_PER".equals(intent.getAction())) {

                    // 收到自己的聊天消息
                    Serializable object = intent.getSerializableExtra("tag_msg_per");
                    if (object == null || !(object instanceof PrivateChatMessage)) {
                        return;
                    }
                    PrivateChatMessage message = (PrivateChatMessage) object;
                    // Only messages whose sender is the current peer are shown. Marking them read
                    // writes into the ordered broadcast's result extras, together with the
                    // incoming extras, so later receivers see the flag.
                    if (perUser.id.equals(message.getSenderQid())) {
                        updateData(message);
                        Bundle bundle = intent.getExtras();
                        if (getResultExtras(true) != null) {
                            bundle.putAll(getResultExtras(true));
                        }
                        bundle.putBoolean("msg_is_readed", true);
                        setResultExtras(bundle);
                    }
                } else if ("com.qihoo.fanbu.im.MSG_REQUEST_LOCAL_PER".equals(intent.getAction())) {
                    // 【查数据库】本地消息数据返回
                    String fromQid = intent.getStringExtra("tag_self_qid");
                    String qid = intent.getStringExtra("tag_per_qid");

                    // 是自己
                    if (fromQid != null && fromQid.equals(FanbuLoginManager.getQihooAccount().b) &&
                            // 是自己的当前聊天人
                            qid != null && qid.equals(perUser.id)) {
                        Serializable object = intent.getSerializableExtra("tag_private_chat_messages");
                        if (object != null && object instanceof ArrayList) {
                            ArrayList<PrivateChatMessage> msgs = (ArrayList<PrivateChatMessage>) object;
                            // Applies only when the broadcast names the signed-in account and the
                            // current peer; it scrolls only when the list was empty, that is on
                            // the first load.
                            updateData(msgs, curMessages == null || curMessages.size() == 0);
                        }
                    }

                    // finish notice
                    Bundle bundle = intent.getExtras();
                    if (getResultExtras(true) != null) {
                        bundle.putAll(getResultExtras(true));
                    }
                    bundle.putBoolean("msg_is_readed", true);
                    setResultExtras(bundle);

                    // clear notification
                    try {
                        NotificationManager manager = (NotificationManager) getSystemService(Activity.NOTIFICATION_SERVICE);
                        // Removes the peer's notification, using the id ImUtils derives from the
                        // peer's qid.
                        manager.cancel(ImUtils.getNotificationId(perUser.id));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else if ("com.qihoo.fanbu.im.MSG_SEND_RESULT".equals(intent.getAction())) {
                    // 消息发送结果
                    long sn = intent.getLongExtra("TAG_SEND_RESULT_MSG_SN", -1);
                    // An sn of -1 means the extra is missing, so the broadcast is ignored; a
                    // missing status counts as success.
                    if (sn != -1) {
                        boolean status = intent.getBooleanExtra("TAG_SEND_RESULT_STATUS", true);
                        Serializable serializable = intent.getSerializableExtra("TAG_SEND_RESULT_MSG_CONTENT");
                        PrivateChatMessage msg = null;
                        if (serializable != null) {
                            msg = (PrivateChatMessage) serializable;
                            msg.sn = sn;
                        }
                        updateSendResult(status, sn, msg);
                    }
                } else if ("com.qihoo.fanbu.im.MSG_RECEIVED_OFFLINE_MSGS".equals(intent.getAction())) {
                    // 启动收到离线消息
                    try {
                        ArrayList<String> msgSenders = (ArrayList<String>) intent.getSerializableExtra("tag_offline_msg_sender_qids");
                        HashMap<String, ArrayList<PrivateChatMessage>> msgMap = (HashMap<String, ArrayList<PrivateChatMessage>>) intent.getSerializableExtra("tag_offline_msg_msgs");

                        // Only the current peer's offline messages are merged, and a per-peer key
                        // records in the result extras that they were read; missing extras end in
                        // the catch.
                        if (msgSenders.contains(perUser.id)) {
                            ArrayList<PrivateChatMessage> messages = msgMap.get(perUser.id);
                            updateData(messages, true);

                            Bundle bundle = intent.getExtras();
                            if (getResultExtras(true) != null) {
                                bundle.putAll(getResultExtras(true));
                            }
                            bundle.putBoolean("tag_offline_prix_marked_read_" + perUser.id, true);
                            setResultExtras(bundle);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    public synchronized void onBackPressed() {
        // Back first closes an open plus panel and only leaves the screen when the panel is
        // hidden.
        if (im_msg_plus_layout != null && im_msg_plus_layout.getVisibility() == View.VISIBLE) {
            im_msg_plus_layout.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Any pause event from the "UserCenter" bus closes the chat.
     */
    public void onEventMainThread(BridgeConstants.PauseEvent event) {
        finish();
    }

    public void onEventMainThread(BridgeConstants.ResumeEvent event) {
        // On resume the chat closes if no global account is present any more.
        if (GlobalState.getAccount() == null) {
            finish();
        }
    }

    private void toRewardActivity(){
        Intent intent;
        if (getIntent() != null) {
            // Copies the current intent with all its extras, then points it at the reward screen
            // with the peer's qid; it is started without a request code.
            intent = new Intent(getIntent());
        } else {
            intent = new Intent();
        }
        intent.setClass(this, ImRewardActivity.class);
        intent.putExtra(TAG_QID, perUser.id);
        startActivity(intent);
    }

    @Override
    public void finish() {
        try {
            // One try block covers all steps, so a failure skips the steps after it; iimOp is
            // cleared so later calls see the service as unbound.
            QEventBus.getEventBus().unregister(this);
            QEventBus.getEventBus("UserCenter").unregister(this);
            unbindService(conn);
            iimOp = null;
            unregisterReceiver(receiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.finish();
    }

    @Override
    protected void onDestroy() {
        // Each step has its own try, so unbinding or unregistering again after finish has done so
        // only logs and does not stop the other steps.
        try {
            QEventBus.getEventBus("UserCenter").unregister(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            unbindService(conn);
        } catch (Exception e) {
            e.printStackTrace();
        }
        iimOp = null;
        try {
            unregisterReceiver(receiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    /**
     * 需要IPC的方法
     */
    final void iimInit() {
        try {
            // Uses getIntent, which onNewIntent keeps set to the latest intent, so the auto
            // actions match the current peer.
            performAutoAction(getIntent());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
