/*
 * Opens the reward screen with user 200000003 signed in as payer and 200000001 as payee. It
 * watches the captcha layout appear and disappear as the amount is typed, then pays the small
 * amount. Afterwards it checks both accounts on the rebate server and that the private chat is
 * started.
 */
package com.qihoo.around.fanbu.activities;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.qihoo.around.fanbu.R;
import com.qihoo.around.fanbu.server.RebateServer;
import com.qihoo.around.qiangfanbu.FanbuTestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A reward over 20 (with more than 20 to give) asks for the captcha; a small one is paid. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ImRewardActivityTest {

    /**
     * Each test starts its own rebate server, so stopping it after every test frees it for the
     * next one.
     */
    @org.junit.After
    public void stopServer() {
        FanbuTestServer.stop();
    }

    @Test
    public void rewardOverTwentyAsksForCaptcha() throws Exception {
        final RebateServer server = FanbuTestServer.start();
        // The payer signs in before the activity is built, because setup() runs the screen's
        // creation with whatever session exists then.
        FanbuTestServer.login("200000003", "老张");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImRewardActivity.class)
                .putExtra("type", 1).putExtra("qid", "200000001").putExtra("name", "小王");
        final ImRewardActivity activity = Robolectric.buildActivity(ImRewardActivity.class, intent).setup().get();
        EditText money = (EditText) activity.findViewById(R.id.reward_money);
        View captcha = activity.findViewById(R.id.yanzhengma_layout);

        // 25 is over 20, so the captcha layout shows. Typing 5 afterwards hides it again, so the
        // click below pays 5 with no captcha.
        money.setText("25");
        assertEquals(View.VISIBLE, captcha.getVisibility());
        money.setText("5");
        assertEquals(View.GONE, captcha.getVisibility());

        activity.findViewById(R.id.btn_reward).performClick();
        // Payment goes through the server off the main thread, so idleUntil keeps running the
        // looper until the payer's balance reads 25.00.
        assertTrue("paid", FanbuTestServer.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return "25.00".equals(server.user("200000003").getJSONObject("account").getString("private_account"));
            }
        }));
        // The payee's balance is read only after the payer's has settled, so both sides of the
        // same transfer are seen.
        assertEquals("5.50", server.user("200000001").getJSONObject("account").getString("private_account"));
        // After paying, the screen starts the private chat; getNextStartedActivity takes that
        // intent from the activity's shadow.
        Intent chat = shadowOf(activity).getNextStartedActivity();
        assertNotNull(chat);
        assertEquals(ImPrivateChatActivity.class.getName(), chat.getComponent().getClassName());
    }
}
