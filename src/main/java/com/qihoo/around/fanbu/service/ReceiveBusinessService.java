package com.qihoo.around.fanbu.service;

import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteCallbackList;
import android.os.RemoteException;
import android.text.TextUtils;

import com.qihoo.around._public.session.GlobalState;
import com.qihoo.around._public.eventbus.QEventBus;
import com.qihoo.around.fanbu.config.DefaultClientConfig;
import com.qihoo.around.fanbu.db.ImDbHelper;
import com.qihoo.around.fanbu.eventdefs.FanbuEvents;
import com.qihoo.around.fanbu.fanbu.FanbuLoginManager;
import com.qihoo.around.fanbu.fanbu.UserInfoResult;
import com.qihoo.around.fanbu.im.aidl.IImMsgCallback;
import com.qihoo.around.fanbu.im.aidl.IImOp;
import com.qihoo.around.fanbu.im.aidl.IImStateCallback;
import com.qihoo.around.fanbu.model.BriefChatMsg;
import com.qihoo.around.fanbu.model.PrivateChatMessage;
import com.qihoo.around.fanbu.model.PullOfflineMsgCallback;
import com.qihoo.around.fanbu.utils.FanbuMsgRedIconUtil;
import com.qihoo.around.fanbu.utils.HttpUtils;
import com.qihoo.around.fanbu.utils.ImUtils;
import com.qihoo.around.fanbu.view.ChatMessageType;
import com.qihoo.haosou.msearchpublic.util.Logger;
import com.qihoo360.comm.cache.CacheFactory;
import com.qihoo360.comm.cache.CacheService;
import com.qihoo360.comm.connection.ConnectionState;
import com.qihoo360.comm.message.Action;
import com.qihoo360.comm.message.GotMessage;
import com.qihoo360.comm.message.StateChanged;
import com.qihoo360.comm.service.BgService;
import com.qihoo360.comm.util.AuthInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;
import java.util.Locale;

public class ReceiveBusinessService extends Service {
    private static final String ACTION_SHUTDOWN = "com.qihoo360.comm.service.ACTION_SHUTDOWN";
    private static final String TAG = "ReceiveBusinessService";

    public final static String ACTION_CREATE_LONG_LIVE_CONNCTION = "com.qihoo.fanbu.im.CREATE_LONG_LIVE_CONNCTION";
    public final static String ACTION_BREAK_LONG_LIVE_CONNCTION = "com.qihoo.fanbu.im.BREAK_LONG_LIVE_CONNCTION";
    public final static String ACTION_REQUEST_MSG_BRIEF = "com.qihoo.fanbu.im.ACTION_REQUEST_MSG_BRIEF";
    public final static String ACTION_NOTIFY_COUNT_OF_UNREAD_MSGS = "com.qihoo.fanbu.im.ACTION_NOTIFY_COUNT_OF_UNREAD_MSGS";
    public static final String TAG_ACCOUNT = "tag_account";


    RemoteCallbackList<IImMsgCallback> msgCallbacks = new RemoteCallbackList<>();
    RemoteCallbackList<IImStateCallback> stateCallbacks = new RemoteCallbackList<>();

    CacheService longLiveConnection = null;
    AuthInfo accountInfo = null;
    ConnectionState curState = null;

    @Override
    public IBinder onBind(Intent intent) {
        return imOp;
    }


    IImOp.Stub imOp = new IImOp.Stub() {
        @Override
        public boolean registerCallback(IImMsgCallback callback) throws RemoteException {
            if (callback != null) {
                return msgCallbacks.register(callback);
            }
            return false;
        }

        @Override
        public boolean registerStateCallback(IImStateCallback callback) throws RemoteException {
            if (callback != null) {
                return stateCallbacks.register(callback);
            }
            return false;
        }

        @Override
        public void start(String account) throws RemoteException {
            accountInfo = new AuthInfo(account, account, ImUtils.getVerifyId(ReceiveBusinessService.this));
            longLiveConnection = CacheFactory.getInstance(ReceiveBusinessService.this, accountInfo, DefaultClientConfig.Config);
            Logger.debug("pullNewMsgs", "start");
            HttpUtils.pullNewMsgs(ReceiveBusinessService.this, accountInfo.getAccount(), offlineMsgCallback);
        }

        @Override
        public void stop(String account) throws RemoteException {
            // 传入参数 account 在此不起作用
            breakLongLiveConnection();
        }

        @Override
        public boolean unRegisterCallback(IImMsgCallback callback) throws RemoteException {
            if (callback != null) {
                return msgCallbacks.unregister(callback);
            }
            return false;
        }

        @Override
        public boolean unRegisterStateCallback(IImStateCallback callback) throws RemoteException {
            if (callback != null) {
                return stateCallbacks.unregister(callback);
            }
            return false;
        }

        @Override
        public boolean isConnected() throws RemoteException {
            return curState == ConnectionState.Connected;
        }

        @Override
        public long sendMsg(final String toQid, final String msg) throws RemoteException {
            return sendMsgWithModule(toQid,msg,0,0);
        }

        @Override
        public long sendMsgWithType(String toQid, String msg, int type) throws RemoteException {
            return sendMsgWithModule(toQid, msg, type,0);
        }

        @Override
        public boolean msgReceipt(String serial) throws RemoteException {
            return false;
        }

        @Override
        public int pullNewMsgs(String ident) throws RemoteException {
            return 0;
        }

        @Override
        public void requestMsg(String self_qid, String per_qid, long timeout) throws RemoteException {
            requestMsgAsync(self_qid, per_qid, timeout);
        }

        @Override
        public boolean removeMsgsByQid(String self, String qid) throws RemoteException {
            boolean isSuccess = ImDbHelper.getInstance(ReceiveBusinessService.this).removeMsgsByQid(self, qid);
            Handler h = new Handler(Looper.getMainLooper());
            h.post(new Runnable() {
                @Override
                public void run() {
                    notifyUnReadMsgCount();
                    requestMsgBrief();
                }
            });
            return isSuccess;
        }

        @Override
        public boolean removeMsgByMsgId(String msgId) throws RemoteException {
            boolean isSuccess = ImDbHelper.getInstance(ReceiveBusinessService.this).removeMsgByMsgId(msgId);

            Handler h = new Handler(Looper.getMainLooper());
            h.post(new Runnable() {
                @Override
                public void run() {
                    notifyUnReadMsgCount();
                    requestMsgBrief();
                }
            });
            return isSuccess;
        }

        @Override
        public long sendMsgWithModule(String toQid, String msg, int type, int module) throws RemoteException {
            long id = longLiveConnection.getSessionId();

                HttpUtils.privateChat(ReceiveBusinessService.this, toQid, accountInfo.getAccount(), msg, id);

            return id;
        }

        @Override
        public void updateMsgUser(String qid, String nameRemark, String alias, String portrait, String model) throws RemoteException {
            ImDbHelper.getInstance(ReceiveBusinessService.this).updateMsgUser(qid, nameRemark, alias, portrait, model);
        }
    };


    PullOfflineMsgCallback offlineMsgCallback = new PullOfflineMsgCallback() {

        @Override
        public void result(ArrayList<String> headPortraits, HashMap<String, ArrayList<PrivateChatMessage>> msgs) {

            Intent i = new Intent("com.qihoo.fanbu.im.MSG_RECEIVED_OFFLINE_MSGS");
            i.setPackage(getPackageName());
            i.putExtra("tag_offline_msg_sender_qids", headPortraits);
            i.putExtra("tag_offline_msg_msgs", msgs);
            sendOrderedBroadcast(i, null);
            notifyUnReadMsgCount();
            Logger.debug("shang", " FanbuMsgRedIconUtil.setFanbuRedIconNotifyShow----------offlineMsgCallback");
            FanbuMsgRedIconUtil.setFanbuRedIconNotifyShow(GlobalState.getContext());
            PrivateChatMessage message = null;
            if (msgs != null) {
                outer:
                for (String s : msgs.keySet()) {
                    if (msgs.get(s) != null)
                        for (PrivateChatMessage msg : msgs.get(s)) {
                            if (msg.getType() == ChatMessageType.REWARD) {
                                message = msg;
                                break outer;
                            }
                        }
                }
            }
            if (message != null) {
                double amount_add_value = 0.00;
                double interrnal_beishang = 0;
                UserInfoResult userInfo;
                try {
                    amount_add_value = new JSONObject(message.getMsgContent().content).getDouble("amount");
                    //只收钱  收到的钱作为零钱
                    int value = (int) (amount_add_value * 100);
                    if (amount_add_value > 0 && (value % 2) == 0) {
                        amount_add_value = (float) (value / 200.0);
                    } else if ((value % 2) != 0) {
                        amount_add_value = (float) (++value / 200.0);
                    }
                    userInfo = FanbuLoginManager.getUserInfo();

                    try {
                        interrnal_beishang = amount_add_value + Double.parseDouble(userInfo.getPrivateMoney());
                    } catch (Exception e) {
                    }
                    try {
                        userInfo.setPrivateMoney(String.format(Locale.US, "%.2f", interrnal_beishang));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                QEventBus.getEventBus().post(new FanbuEvents.UserInfoUpdate(FanbuEvents.UserInfoUpdate.UserInfoType.BEISHANGMONEY, String.format("%.2f", interrnal_beishang)));
                FanbuLoginManager.notifyUserInfoData(ReceiveBusinessService.this, 3000);
            }
        }

    };

    /***
     * 读取与对方的聊天记录，标记已读后广播出去
     */
    final void requestMsgAsync(String self_qid, String per_qid, long timeout){
        ArrayList<PrivateChatMessage> msgs = ImDbHelper.getInstance(ReceiveBusinessService.this).getPrivateChatMessages(self_qid, per_qid, timeout);
        ImDbHelper.getInstance(ReceiveBusinessService.this).markRead(msgs);
        Intent iRequestLocalPer = new Intent("com.qihoo.fanbu.im.MSG_REQUEST_LOCAL_PER");
        iRequestLocalPer.setPackage(getPackageName());
        iRequestLocalPer.putExtra("tag_self_qid", self_qid);
        iRequestLocalPer.putExtra("tag_per_qid", per_qid);
        iRequestLocalPer.putExtra("tag_private_chat_messages", msgs == null ? (ArrayList<Serializable>)null : msgs);
        sendOrderedBroadcast(iRequestLocalPer, null);
        notifyUnReadMsgCount();

    }

    final void notifyUnReadMsgCount() {
        if (accountInfo == null || TextUtils.isEmpty(accountInfo.getAccount())) {
            return;
        }
        Integer count = ImDbHelper.getInstance(this).getCountOfUnreadMsg(accountInfo.getAccount());
        Intent inUnReader = new Intent("com.qihoo.fanbu.im.ACTION_MSG_UNREADER");
        inUnReader.setPackage(getPackageName());
        inUnReader.putExtra("tag_count_of_unread_messages", count);
        sendOrderedBroadcast(inUnReader, null);
    }

    private void sendBriefMsgBroadcaset(ArrayList<BriefChatMsg> msgs) {
        Intent iRequestBrief = new Intent("com.qihoo.fanbu.im.MSG_RECEIVED_BRIEF");
        iRequestBrief.setPackage(getPackageName());
        iRequestBrief.putExtra("tag_brief_messages", msgs);
        sendOrderedBroadcast(iRequestBrief, null);
    }

    /**
     * broadcast the Last recent chat msgBrief
     **/
    final void requestMsgBrief() {
        if (accountInfo != null) {
            ArrayList<BriefChatMsg> msgs = ImDbHelper.getInstance(this).getBriefChatMsgs(accountInfo.getAccount());
            sendBriefMsgBroadcaset(msgs);
        }
    }

    @SuppressLint("NewApi")
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            if (intent != null) {
                if (intent.hasExtra("packet")) {
                    Logger.verbose(TAG, "onStartCommand called.");
                    Serializable s = intent.getSerializableExtra("packet");
                    if (s instanceof Action) {
                        onMsgUpdated((Action) s);
                    }
                } else if (ACTION_CREATE_LONG_LIVE_CONNCTION.equals(intent.getAction())) {

                    String accountStr = intent.getStringExtra(TAG_ACCOUNT);
                    if (!TextUtils.isEmpty(accountStr)) {
                        accountInfo = new AuthInfo(accountStr, accountStr, ImUtils.getVerifyId(ReceiveBusinessService.this));
                        longLiveConnection = CacheFactory.getInstance(this, accountInfo, DefaultClientConfig.Config);
                        Logger.debug("pullNewMsgs", "onStartCommand: com.qihoo.fanbu.im.CREATE_LONG_LIVE_CONNCTION");
                        HttpUtils.pullNewMsgs(ReceiveBusinessService.this, accountInfo.getAccount(), offlineMsgCallback);
                        notifyUnReadMsgCount();
                    }


                } else if (ACTION_BREAK_LONG_LIVE_CONNCTION.equals(intent.getAction())) {
                    breakLongLiveConnection();
                } else if (ACTION_REQUEST_MSG_BRIEF.equals(intent.getAction())) {
                    requestMsgBrief();
                } else if (ACTION_NOTIFY_COUNT_OF_UNREAD_MSGS.equals(intent.getAction())) {
                    notifyUnReadMsgCount();
                } else
                    Logger.warn(TAG, "onStartCommand called with unrecognized arguments");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return START_STICKY;
    }


    final void breakLongLiveConnection() {
        Intent i = new Intent(ReceiveBusinessService.this, BgService.class);
        i.setAction(ACTION_SHUTDOWN);
        startService(i);
        if (accountInfo == null || accountInfo.getAccount() == null) {
            return;
        }
        List<String> qids = ImDbHelper.getInstance(this).getMsgUserQids(accountInfo.getAccount());
        if (qids == null || qids.size() == 0) {
            return;
        }
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        try {
            for (String qid : qids) {
                try {
                    notificationManager.cancel(ImUtils.getNotificationId(qid));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onMsgUpdated(Action action) {
        if (action == null) {
            return;
        }
        try {
            switch (action.getType()) {
                case 2:
                    actionGotSrvMsg(action);
                    break;
                case 1:
                    actionGotMsg(action);
                    notifyUnReadMsgCount();
                    break;
                case 3:
                    actionGotMsgResult(action);
                    break;
                case 4:
                    actionStateChanged(action);
                    break;
                case 5:
                    actionPresenceUpdated(action);
                    break;
                case 6:
                    actionNotification(action);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void actionStateChanged(Action action) {
        StateChanged sc = (StateChanged) action;
        if (sc != null) {
            ConnectionState newState = sc.getNewState();
            if (newState != null) {
                curState = newState;
                for (int i = stateCallbacks.beginBroadcast(); i > 0; ) {
                    i--;
                    try {
                        switch (newState) {
                            case Connected:
                                stateCallbacks.getBroadcastItem(i).connected();
                                break;
                            case Connecting:
                                stateCallbacks.getBroadcastItem(i).connecting();
                                break;
                            case AuthFailed:
                                stateCallbacks.getBroadcastItem(i).authFailed();
                                break;
                            case Disconnected:
                                stateCallbacks.getBroadcastItem(i).disconnected();
                                break;
                            case LoggedInElsewhere:
                                stateCallbacks.getBroadcastItem(i).loggedInElsewhere();
                                break;
                        }
                    } catch (RemoteException e) {

                    }
                }
                stateCallbacks.finishBroadcast();
                if (newState == ConnectionState.Connected && accountInfo != null) {
                    Logger.debug("pullNewMsgs", "ConnectionState.Connected");
                    HttpUtils.pullNewMsgs(ReceiveBusinessService.this, accountInfo.getAccount(), offlineMsgCallback);
                }

                Logger.debug("HaosouIm", System.currentTimeMillis() + "  llc_state  " + newState.name());
            }
        }
    }


    private void actionPresenceUpdated(Action action) {

    }

    private void actionGotMsg(Action action) {
        GotMessage gm = (GotMessage) action;
        if (gm.getData() != null) {
            PrivateChatMessage pcm = null;
            try {
                String strs = new String(gm.getData(), "UTF-8");
                Logger.debug("HaosouIm", "actionGotMsg: " + strs);

                pcm = HttpUtils.getChatMessageFromServer(strs);

                if (pcm != null)
                    Logger.debug("HaosouIm", System.currentTimeMillis() + "  receiveMsg:  " + pcm._id);

            } catch (Exception e) {
                e.printStackTrace();
            }
            if (pcm != null) {
                HttpUtils.receivedMessage(pcm._id, FanbuLoginManager.getQihooAccount().b);
                if (pcm.getMsgContent() == null) {

                } else {
                    Logger.debug("shang", " FanbuMsgRedIconUtil.setFanbuRedIconNotifyShow----------actionGotMsg");
                    FanbuMsgRedIconUtil.setFanbuRedIconNotifyShow(GlobalState.getContext());
                    PrivateChatMessage msgTmp = ImDbHelper.getInstance(ReceiveBusinessService.this).getPrivateChatMessage(pcm._id);
                    if (msgTmp == null) {
                        ImDbHelper.getInstance(this).storeMsg(pcm);
                        Intent iReceivePer = new Intent("com.qihoo.fanbu.im.MSG_RECEIVED_PER");
                        iReceivePer.setPackage(getPackageName());
                        iReceivePer.putExtra("tag_msg_per", pcm);
                        sendOrderedBroadcast(iReceivePer, null);
                    }
                    if(pcm.getType() == ChatMessageType.REWARD) {
                        double amount_add_value = 0.00;
                        double interrnal_beishang = 0;
                        UserInfoResult userInfo;
                        try {
                            amount_add_value = new JSONObject(pcm.getMsgContent().content).getDouble("amount");
                            //只收钱  收到的钱作为零钱
                            int value = (int) (amount_add_value * 100);
                            if (amount_add_value > 0 && (value % 2) == 0) {
                                amount_add_value = (float) (value / 200.0);
                            } else if ((value % 2) != 0) {
                                amount_add_value = (float) (++value / 200.0);
                            }
                            userInfo = FanbuLoginManager.getUserInfo();

                            try {
                                interrnal_beishang = amount_add_value + Double.parseDouble(userInfo.getPrivateMoney());
                            } catch (Exception e) {
                            }
                            try {
                                userInfo.setPrivateMoney(String.format(Locale.US, "%.2f", interrnal_beishang));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        QEventBus.getEventBus().post(new FanbuEvents.UserInfoUpdate(FanbuEvents.UserInfoUpdate.UserInfoType.BEISHANGMONEY, String.format("%.2f", interrnal_beishang)));
                        FanbuLoginManager.notifyUserInfoData(ReceiveBusinessService.this, 3000);
                    }
                }
            }
        }
    }

    private void actionNotification(Action action) {
    }

    private void actionGotMsgResult(Action action) {
    }


    private void actionGotSrvMsg(Action action) {
    }
}
