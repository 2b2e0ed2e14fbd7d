/*
 * Drives the messages screen under Robolectric against FanbuTestServer. Signed in as 小王, a second
 * user, 老张, sends him a chat message and robs him through callAs. The test then checks that the
 * activity's message receiver is registered as not exported, that the conversation and the robbery
 * appear in the screen's two pages, and that deleting the conversation empties the first list.
 * Each wait goes through idleUntil, which runs the main looper, hands intents to the chat service
 * and polls until its condition holds or it gives up.
 */
package com.qihoo.around.qiangfanbu;

import android.content.Context;
import android.widget.ListView;
import android.widget.TextView;

import com.qihoo.around.fanbu.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.net.URLEncoder;
import java.util.concurrent.Callable;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import android.content.DialogInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The messages screen lists the conversations and the users who robbed the user. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class FanbuMsgsActivityTest {

    /**
     * Stops the server after each test so port 80 is free for the next test class.
     */
    @org.junit.After
    public void stopServer() {
        FanbuTestServer.stop();
    }

    @Test
    public void listsChatsAndRobbers() throws Exception {
        FanbuTestServer.start();
        // The chat service must be bound before the messages arrive, so the conversation reaches
        // the app.
        FanbuTestServer.chatService();
        FanbuTestServer.login("200000001", "小王");
        // 老张, on his phone, writes to 小王 and robs him
        String text = "{\"content\":\"你好\",\"type\":0,\"sender\":{\"id\":\"200000003\",\"name\":\"老张\"},\"to\":{\"id\":\"200000001\",\"name\":\"小王\"}}";
        FanbuTestServer.callAs("200000003", "/api/fanbu/im/send", "to=200000001&from=200000003&sn=1&text=" + URLEncoder.encode(text, "UTF-8"));
        FanbuTestServer.callAs("200000003", "/api/fanbu/action?type=rob&qid=200000001", "");

        final FanbuMsgsActivity activity = Robolectric.buildActivity(FanbuMsgsActivity.class).setup().get();
        // the message receiver hears only this app's own broadcasts
        int flags = 0;
        for (ShadowApplication.Wrapper w : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            if (w.broadcastReceiver == activity.msgListReceiver) {
                flags = w.flags;
            }
        }
        // Masks out the other registration flags; only the not-exported bit must be set.
        assertEquals(Context.RECEIVER_NOT_EXPORTED, flags & Context.RECEIVER_NOT_EXPORTED);
        // idleUntil returns false once its polling rounds run out, so the assertion fails with
        // this message.
        assertTrue("conversation listed", FanbuTestServer.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.chatHistoryListAdapter.getCount() == 1;
            }
        }));
        ListView chats = (ListView) activity.chatMsgsListViewContainer.findViewById(R.id.listview);
        // Builds the first row afresh (null convertView) to read the name the adapter actually
        // binds.
        android.view.View row = activity.chatHistoryListAdapter.getView(0, null, chats);
        assertEquals("老张", ((TextView) row.findViewById(R.id.user_me_msg_list_item_user_name)).getText().toString());

        // Switching to the second page starts loading the robbers list; its adapter can still be
        // null, hence the null check in the wait below.
        activity.onPageSelected(1);
        final ListView robbers = (ListView) activity.rebotMsgsListViewContainer.findViewById(R.id.listview);
        assertTrue("robber listed", FanbuTestServer.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return robbers.getAdapter() != null && robbers.getAdapter().getCount() >= 1;
            }
        }));
        String robber = null;
        String robbed = null;
        // Stops at the first row that has the user-name view; rows without it leave robber null
        // and the scan continues.
        for (int i = 0; i < robbers.getAdapter().getCount() && robber == null; i++) {
            android.view.View r = robbers.getAdapter().getView(i, null, robbers);
            TextView name = (TextView) r.findViewById(R.id.user_me_msg_list_item_user_name);
            robber = name == null ? null : name.getText().toString();
            robbed = name == null ? null : ((TextView) r.findViewById(R.id.user_me_msg_list_item_content)).getText().toString();
        }
        assertEquals("老张", robber);
        // a tenth of 小王's 12.50
        assertEquals("抢了你1.25元", robbed);

        // 小王 long-presses 老张's conversation and deletes it: the list empties
        activity.onPageSelected(0);
        // Passing getHeaderViewsCount() as the position selects the first data row below any
        // header views, that is, 老张's conversation.
        activity.chatMsgsListView.getOnItemLongClickListener().onItemLongClick(activity.chatMsgsListView, null,
                activity.chatMsgsListView.getHeaderViewsCount(), 0);
        // Confirms the delete dialog the long press opened.
        ShadowAlertDialog.getLatestAlertDialog()
                .getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue("deleted conversation gone", FanbuTestServer.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.chatHistoryListAdapter.getCount() == 0;
            }
        }));
        // No header views remain once the list is empty.
        assertEquals(0, activity.chatMsgsListView.getHeaderViewsCount());
    }
}
