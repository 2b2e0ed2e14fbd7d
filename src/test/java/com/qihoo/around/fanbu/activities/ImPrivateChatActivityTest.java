package com.qihoo.around.fanbu.activities;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.qihoo.around.fanbu.R;
import com.qihoo.around.fanbu.db.ImDbHelper;
import com.qihoo.around.fanbu.model.PrivateChatMessage;
import com.qihoo.around.qiangfanbu.FanbuTestServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.concurrent.Callable;
import com.qihoo.around.fanbu.im.aidl.IImOp;
import android.text.Spanned;
import android.text.style.URLSpan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A message sent in private chat reaches the other user and shows there; reading clears the unread mark. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ImPrivateChatActivityTest {

    org.robolectric.android.controller.ServiceController<com.qihoo360.comm.service.BgService> imClient;

    @org.junit.After
    public void stopServer() throws Exception {
        FanbuTestServer.stop();
        if (imClient != null) {
            imClient.destroy();
        }
        newImClient();
        com.qihoo.around.localserver.LocalServers.stop();
    }

    /** The next CacheFactory call builds its BgServiceClient afresh (each test has a new application). */
    private static void newImClient() throws Exception {
        java.lang.reflect.Field f = com.qihoo360.comm.cache.CacheFactory.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
    }

    static Intent chatWith(String qid, String name) {
        return new Intent(RuntimeEnvironment.getApplication(), ImPrivateChatActivity.class)
                .putExtra("qid", qid).putExtra("name", name).putExtra("type", -1);
    }

    /** The user sends a text message to the test user from their phone (their app gives no avatar). */
    static void sendToMe(String qid, String name, String text) throws Exception {
        FanbuTestServer.callAs(qid, "/api/fanbu/im/send", "to=" + FanbuTestServer.ME + "&text="
                + java.net.URLEncoder.encode("{\"content\":\"" + text + "\",\"type\":0,\"sender\":{\"id\":\"" + qid + "\","
                + "\"name\":\"" + name + "\"},\"to\":{\"id\":\"" + FanbuTestServer.ME + "\"}}", "UTF-8"));
    }

    @Test
    public void messageFromUserWithoutAvatarIsNotified() throws Exception {
        FanbuTestServer.start();
        sendToMe("200000001", "小王", "在吗"); // no avatar in the rebate data
        FanbuTestServer.login(FanbuTestServer.ME, "tester");
        // the test user's app pulls it with no chat screen open
        IImOp.Stub.asInterface(FanbuTestServer.chatService().onBind(null)).start(FanbuTestServer.ME);
        final android.app.NotificationManager nm = (android.app.NotificationManager)
                RuntimeEnvironment.getApplication().getSystemService(android.content.Context.NOTIFICATION_SERVICE);
        assertTrue("notified", FanbuTestServer.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !shadowOf(nm).getAllNotifications().isEmpty();
            }
        }));
        assertEquals(1, shadowOf(nm).getAllNotifications().size());
        Intent open = shadowOf(shadowOf(nm).getAllNotifications().get(0).contentIntent).getSavedIntent();
        assertEquals(ImPrivateChatActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("200000001", open.getStringExtra("qid"));
    }

    @Test
    public void messageReachesTheOtherUser() throws Exception {
        final com.qihoo.around.fanbu.server.RebateServer server = FanbuTestServer.start();
        FanbuTestServer.chatService();
        FanbuTestServer.login(FanbuTestServer.ME, "tester");

        final ImPrivateChatActivity mine = Robolectric.buildActivity(ImPrivateChatActivity.class,
                chatWith("200000002", "小李")).setup().get();
        FanbuTestServer.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return mine.iimOp != null;
            }
        });
        ((EditText) mine.findViewById(R.id.private_chat_msg_content)).setText("晚上一起吃饭?");
        mine.findViewById(R.id.private_chat_msg_send).performClick();
        assertTrue("relayed by the server, sent copy kept", FanbuTestServer.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                for (JSONObject m : server.messages()) {
                    if ("200000002".equals(m.getString("to"))) {
                        return ImDbHelper.getInstance(RuntimeEnvironment.getApplication())
                                .getPrivateChatMessage(m.getString("id")) != null;
                    }
                }
                return false;
            }
        }));

        // the other user, on a device of their own (a fresh chat database), signs in and opens the chat
        mine.finish();
        RuntimeEnvironment.getApplication().deleteDatabase("im.db");
        FanbuTestServer.login("200000002", "小李");
        IImOp.Stub.asInterface(FanbuTestServer.chatService().onBind(null)).start("200000002");
        assertTrue("pulled and stored unread", FanbuTestServer.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ImDbHelper.getInstance(RuntimeEnvironment.getApplication()).getCountOfUnreadMsg("200000002") == 1;
            }
        }));
        final ImPrivateChatActivity theirs = Robolectric.buildActivity(ImPrivateChatActivity.class,
                chatWith(FanbuTestServer.ME, "tester")).setup().get();
        assertTrue("shown in the chat", FanbuTestServer.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                ListView list = (ListView) theirs.findViewById(R.id.private_chat_msg_list);
                return list.getAdapter() != null && list.getAdapter().getCount() == 1;
            }
        }));
        PrivateChatMessage shown = (PrivateChatMessage) ((ListView) theirs.findViewById(R.id.private_chat_msg_list))
                .getAdapter().getItem(0);
        assertEquals("晚上一起吃饭?", shown.getMsgContent().content);
        assertEquals(0, ImDbHelper.getInstance(RuntimeEnvironment.getApplication()).getCountOfUnreadMsg("200000002"));
    }

    @Test
    public void helperMessageLinksItsUrl() throws Exception {
        FanbuTestServer.start();
        // the official helper account sends a text and a download link, joined by \u0001
        sendToMe("2553081041", "饭补小助手", "下载探探\\u0001http://download.example/tantan.apk");
        FanbuTestServer.login(FanbuTestServer.ME, "tester");
        IImOp.Stub.asInterface(FanbuTestServer.chatService().onBind(null)).start(FanbuTestServer.ME);
        assertTrue("pulled", FanbuTestServer.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ImDbHelper.getInstance(RuntimeEnvironment.getApplication()).getCountOfUnreadMsg(FanbuTestServer.ME) == 1;
            }
        }));
        final ImPrivateChatActivity chat = Robolectric.buildActivity(ImPrivateChatActivity.class,
                chatWith("2553081041", "饭补小助手")).setup().get();
        final ListView list = (ListView) chat.findViewById(R.id.private_chat_msg_list);
        assertTrue("shown in the chat", FanbuTestServer.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter() != null && list.getAdapter().getCount() == 1;
            }
        }));
        TextView text = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.chat_item_msg);
        Spanned shown = (Spanned) text.getText();
        URLSpan[] links = shown.getSpans(0, shown.length(), URLSpan.class);
        assertEquals(1, links.length);
        assertEquals("http://download.example/tantan.apk",
                shown.subSequence(shown.getSpanStart(links[0]), shown.getSpanEnd(links[0])).toString());
    }

    @Test
    public void messageOfAnotherUserIsPushedToTheOpenChat() throws Exception {
        FanbuTestServer.start(); // a fresh app with the test user signed in, but the rebate API that runs
        FanbuTestServer.stop();  // beside the IM server is LocalServers' one
        com.qihoo.around.localserver.LocalServers.start();
        newImClient();
        // the IM client service, reached by BgServiceClient's bind as the system would
        android.app.Application app = RuntimeEnvironment.getApplication();
        imClient = Robolectric.buildService(com.qihoo360.comm.service.BgService.class).create();
        Intent bind = new Intent(app, com.qihoo360.comm.service.BgService.class);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, bind.getComponent(), imClient.get().onBind(bind));
        FanbuTestServer.chatService();
        FanbuTestServer.login(FanbuTestServer.ME, "tester");

        final ImPrivateChatActivity chat = Robolectric.buildActivity(ImPrivateChatActivity.class,
                chatWith("200000002", "小李")).setup().get();
        assertTrue("logged in to the IM server", FanbuTestServer.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return chat.iimOp != null && chat.iimOp.isConnected();
            }
        }));
        Thread.sleep(500); // the pull on login answers
        shadowOf(Looper.getMainLooper()).idle();

        // the other user sends from their phone; no pull runs here after this
        sendToMe("200000002", "小李", "我到楼下了");
        final ListView list = (ListView) chat.findViewById(R.id.private_chat_msg_list);
        assertTrue("pushed and shown in the open chat", FanbuTestServer.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter() != null && list.getAdapter().getCount() == 1;
            }
        }));
        assertEquals("我到楼下了", ((PrivateChatMessage) list.getAdapter().getItem(0)).getMsgContent().content);
        assertTrue("read in the open chat", FanbuTestServer.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ImDbHelper.getInstance(RuntimeEnvironment.getApplication()).getCountOfUnreadMsg(FanbuTestServer.ME) == 0;
            }
        }));
    }
}
