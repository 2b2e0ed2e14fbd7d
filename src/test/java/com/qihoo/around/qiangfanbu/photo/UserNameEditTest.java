/*
 * Edits a user's name end to end. The profile screen starts the name screen for a result, and the
 * new name is typed and confirmed. The result is handed back by hand, and the profile screen then
 * saves it to FanbuTestServer. The saved name must then be on the server and on a newly built
 * my-rebate screen, next to a zero balance.
 */
package com.qihoo.around.qiangfanbu.photo;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.qihoo.around.fanbu.R;
import com.qihoo.around.fanbu.server.RebateServer;
import com.qihoo.around.qiangfanbu.FanbuTestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The profile's name is edited on the name screen, saved on the server and shown on "my rebate". */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class UserNameEditTest {

    @org.junit.After
    public void stopServer() {
        FanbuTestServer.stop();
    }

    @Test
    public void nameEditIsSaved() throws Exception {
        final RebateServer server = FanbuTestServer.start();
        FanbuTestServer.login("200000002", "小李");
        final UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        info.findViewById(R.id.userinfo_name_layout).performClick();
        // The click starts the name screen for a result; the recorded request intent is needed to
        // route the answer back.
        ShadowActivity.IntentForResult forName = shadowOf(info).getNextStartedActivityForResult();
        assertEquals(UserNameActivity.class.getName(), forName.intent.getComponent().getClassName());

        UserNameActivity nameScreen = Robolectric.buildActivity(UserNameActivity.class, forName.intent).setup().get();
        ((EditText) nameScreen.findViewById(R.id.userinfo_input_name)).setText("李小美");
        // The confirm view's id is tv_consumer_notice. Clicking it finishes the screen at once
        // with RESULT_OK, without any wait.
        nameScreen.findViewById(R.id.tv_consumer_notice).performClick();
        assertTrue(nameScreen.isFinishing());
        Intent result = shadowOf(nameScreen).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(nameScreen).getResultCode());

        // Results are not routed between separately built activities, so the name screen's result
        // is delivered to the profile screen's onActivityResult here. Saving to the server follows
        // from that, hence the wait.
        shadowOf(info).receiveResult(forName.intent, Activity.RESULT_OK, result);
        assertTrue("saved", FanbuTestServer.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return "李小美".equals(((TextView) info.findViewById(R.id.userinfo_name_text)).getText().toString());
            }
        }));
        // The server record is checked as well as the label, so a label updated without a save
        // fails the test.
        assertEquals("李小美", server.user("200000002").getString("name"));

        // "我的饭补" shows the saved name and the balance
        final UserMeActivity me = Robolectric.buildActivity(UserMeActivity.class).setup().get();
        // UserMeActivity is built after the save and must show the name right after setup, with no
        // wait.
        assertEquals("李小美", ((TextView) me.findViewById(R.id.userinfo_me_name)).getText().toString());
        // The balance for 200000002 reads ¥0.00 straight after setup, with two decimals.
        assertEquals("¥0.00", ((TextView) me.findViewById(R.id.userinfo_me_money_text)).getText().toString());
    }
}
