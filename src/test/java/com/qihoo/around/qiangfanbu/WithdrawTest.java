/*
 * Runs a withdrawal for user 200000003 against FanbuTestServer. The withdraw screen shows the
 * balance, and tapping the account field starts the binding screen for a result. The bound account
 * is handed back to the withdraw screen. A withdrawal of 12 then finishes that screen and lowers
 * the server account. A newly built record list must show the 12. Results between screens are
 * passed by hand through Robolectric shadows, because activities built separately are not linked.
 */
package com.qihoo.around.qiangfanbu;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.qihoo.around.fanbu.R;
import com.qihoo.around.fanbu.server.RebateServer;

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

/** Bind an Alipay account, withdraw, and see the withdrawal in the record list. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class WithdrawTest {

    @org.junit.After
    public void stopServer() {
        FanbuTestServer.stop();
    }

    @Test
    public void bindWithdrawAndList() throws Exception {
        final RebateServer server = FanbuTestServer.start();
        FanbuTestServer.login("200000003", "老张");
        final WithdrawDepositActivity wd = Robolectric.buildActivity(WithdrawDepositActivity.class).setup().get();
        // The title is filled asynchronously from the server; 30.00 is the starting balance that
        // the later check subtracts from.
        assertTrue("balance shown", FanbuTestServer.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((TextView) wd.findViewById(R.id.wd_title)).getText().toString().endsWith("¥30.00");
            }
        }));

        wd.findViewById(R.id.wd_account_input).performClick();
        // The binding screen is started for a result, so the recorded IntentForResult keeps the
        // request intent needed to deliver the answer back.
        ShadowActivity.IntentForResult forBind = shadowOf(wd).getNextStartedActivityForResult();
        final BindAccountActivity bind = Robolectric.buildActivity(BindAccountActivity.class, forBind.intent).setup().get();
        ((EditText) bind.findViewById(R.id.bind_alipay_account)).setText("13900000003");
        ((EditText) bind.findViewById(R.id.bind_alipay_real_name)).setText("张三");
        ((EditText) bind.findViewById(R.id.bind_alipay_phone)).setText("13900000003");
        bind.findViewById(R.id.bind_alipay_confirm).performClick();
        // Confirming the binding waits on the server, so the screen finishing is the sign that it
        // went through; the result code and data are then read from its shadow.
        assertTrue("bound", FanbuTestServer.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return bind.isFinishing();
            }
        }));
        assertEquals(Activity.RESULT_OK, shadowOf(bind).getResultCode());
        // Robolectric does not route a result from one built activity to another, so the bind
        // screen's result intent is fed into the withdraw screen's onActivityResult. That screen
        // must then show the bound account.
        shadowOf(wd).receiveResult(forBind.intent, Activity.RESULT_OK, shadowOf(bind).getResultIntent());
        assertEquals("13900000003", ((TextView) wd.findViewById(R.id.wd_account_input)).getText().toString());

        ((EditText) wd.findViewById(R.id.wd_money_input)).setText("12");
        wd.findViewById(R.id.wd_confirm).performClick();
        assertTrue("withdrawn", FanbuTestServer.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return wd.isFinishing();
            }
        }));
        // 12 is taken from the 30.00 balance: 30.00 - 12 = 18.00, stored as a two-decimal string.
        assertEquals("18.00", server.user("200000003").getJSONObject("account").getString("private_account"));

        // The record list is built after the withdrawal, so its first load can already include it.
        final WithDrawDepositListActivity list = Robolectric.buildActivity(WithDrawDepositListActivity.class).setup().get();
        final ListView records = (ListView) list.findViewById(R.id.wd_list_view);
        assertTrue("record listed", FanbuTestServer.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The adapter may still be null before the list's data arrives, hence the null
                // check inside the loop condition. Each row is inflated fresh and its money text
                // compared.
                for (int i = 0; records.getAdapter() != null && i < records.getAdapter().getCount(); i++) {
                    TextView money = (TextView) records.getAdapter().getView(i, null, records).findViewById(R.id.wd_item_money);
                    // Record rows print the amount with one decimal, so 12 appears as "¥12.0",
                    // unlike the two-decimal balances elsewhere.
                    if (money != null && "¥12.0".equals(money.getText().toString())) {
                        return true;
                    }
                }
                return false;
            }
        }));
    }
}
