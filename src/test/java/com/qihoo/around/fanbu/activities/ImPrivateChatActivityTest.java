package com.qihoo.around.fanbu.activities;

import android.content.Intent;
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

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** J36: a message sent in private chat reaches the other user and shows there; reading clears the unread mark. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ImPrivateChatActivityTest {

    @org.junit.After
    public void stopServer() {
        FanbuTestServer.stop();
    }

    static Intent chatWith(String qid, String name) {
        return new Intent(RuntimeEnvironment.getApplication(), ImPrivateChatActivity.class)
                .putExtra("qid", qid).putExtra("name", name).putExtra("type", -1);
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
        com.qihoo.around.fanbu.im.aidl.IImOp.Stub.asInterface(FanbuTestServer.chatService().onBind(null)).start("200000002");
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
}
