/*
 * Checks another user's profile screen against FanbuTestServer. User 200000001 first uploads one
 * album photo through the server's upload path. The logged-in user then opens his profile from an
 * intent carrying his id, name, sex and phone. The album grid must show that one photo, and a tap
 * on it must start a viewer whose URL parameter ends in his qid. The send-message button must
 * start the private chat with him.
 */
package com.qihoo.around.qiangfanbu.photo;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.qihoo.around.fanbu.R;
import com.qihoo.around.fanbu.activities.ImPrivateChatActivity;
import com.qihoo.around.qiangfanbu.FanbuTestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Another user's profile shows their album; "send message" opens the chat with them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class UserDetailTest {

    @org.junit.After
    public void stopServer() {
        FanbuTestServer.stop();
    }

    @Test
    public void profileShowsAlbum() throws Exception {
        FanbuTestServer.start();
        // 小王 adds a photo to his album from his phone
        FanbuTestServer.uploadAs("200000001", "/api/fanbu/photoAlbum?action=up", new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
        // Login comes after the upload, so the upload runs as the other user and the screen runs
        // as FanbuTestServer.ME.
        FanbuTestServer.login(FanbuTestServer.ME, "tester");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserDetailActivity.class)
                .putExtra("user_id", "200000001").putExtra("name", "小王").putExtra("sex", "男").putExtra("phone", "13800000001");
        final UserDetailActivity detail = Robolectric.buildActivity(UserDetailActivity.class, intent).setup().get();
        // The name comes from the intent extra, so it is on screen at setup, before any server
        // answer.
        assertEquals("小王", ((TextView) detail.findViewById(R.id.userinfo_detail_name)).getText().toString());
        assertTrue("album shown", FanbuTestServer.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The album list becomes visible once the server's album reply arrives, and
                // exactly one image must match the single upload.
                return detail.mListView.getVisibility() == View.VISIBLE && detail.mImageAdapter.getCount() == 1;
            }
        }));

        // tapping the photo opens the viewer on 小王's album
        com.qihoo.around.StartApp.device();
        // Device setup and attaching the plugin manager to the application are done here, right
        // before the photo tap.
        com.qihoo.plugin.core.PluginManager.getInstance().attach(RuntimeEnvironment.getApplication());
        android.widget.GridView grid = (android.widget.GridView) detail.findViewById(R.id.userinfo_detail_list_layout);
        grid.performItemClick(detail.mImageAdapter.getView(0, null, grid), 0, 0);
        // A one-element array lets the anonymous Callable hand the intent out, since captured
        // locals must be final. getNextStartedActivity removes the intent it returns, so the
        // intent must be kept when it is first seen.
        final Intent[] viewer = new Intent[1];
        assertTrue("viewer opened", FanbuTestServer.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                viewer[0] = shadowOf(detail).getNextStartedActivity();
                return viewer[0] != null;
            }
        }));
        // The URL parameter itself is the failure message, so a mismatch prints the whole string.
        assertTrue(viewer[0].getStringExtra("URL_PARAM"), viewer[0].getStringExtra("URL_PARAM").endsWith("&qid=200000001"));

        detail.findViewById(R.id.user_detail_sendmsg).performClick();
        // The click records the chat intent at once, so no wait is needed before reading it.
        Intent chat = shadowOf(detail).getNextStartedActivity();
        assertEquals(ImPrivateChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("200000001", chat.getStringExtra("qid"));
    }
}
