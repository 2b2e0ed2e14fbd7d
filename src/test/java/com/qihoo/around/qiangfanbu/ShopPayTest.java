/*
 * Drives the pay-at-shop flow against FanbuTestServer for user 200000003. The shop list fills from
 * the server, and the first row's pay button starts PayActivity. Entering an amount shows a
 * payment code and lowers the server-side private account. Marking that code paid on the server
 * then changes the screen's tip. Each wait goes through FanbuTestServer.idleUntil, and its boolean
 * result is asserted; the After hook stops the server the test started.
 */
package com.qihoo.around.qiangfanbu;

import android.content.Intent;
import android.view.View;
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

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The nearby shop list loads, and paying at a shop makes the payment code (paid once the shop has it). */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ShopPayTest {

    @org.junit.After
    public void stopServer() {
        FanbuTestServer.stop();
    }

    @Test
    public void shopListLoadsAndPayStarts() throws Exception {
        final RebateServer server = FanbuTestServer.start();
        FanbuTestServer.login("200000003", "老张");
        // The balance is read before any payment so the debit can be checked as a difference
        // rather than a fixed figure; it is parsed as a double from the account's string field.
        final double before = Double.parseDouble(server.user("200000003").getJSONObject("account").getString("private_account"));
        final ShopListActivity list = Robolectric.buildActivity(ShopListActivity.class).setup().get();
        final ListView shops = (ListView) list.findViewById(R.id.shop_list);
        // The adapter fills only once the server's shop list arrives, so the test polls for
        // exactly two rows instead of reading them right after setup.
        assertTrue("shops listed", FanbuTestServer.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shops.getAdapter().getCount() == 2;
            }
        }));
        // getView with a null convertView inflates a fresh row, so its name and pay button can be
        // read and clicked without a real layout pass.
        View row = shops.getAdapter().getView(0, null, shops);
        assertEquals("小肥羊火锅", ((TextView) row.findViewById(R.id.name)).getText().toString());

        row.findViewById(R.id.pay).performClick();
        // Robolectric records the started intent instead of launching it, so PayActivity is built
        // by hand from that same intent to keep its extras.
        Intent payIntent = shadowOf(list).getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), payIntent.getComponent().getClassName());
        final PayActivity pay = Robolectric.buildActivity(PayActivity.class, payIntent).setup().get();
        ((EditText) pay.findViewById(R.id.et_pay)).setText("10");
        pay.findViewById(R.id.btn_view).performClick();
        assertTrue("payment code shown", FanbuTestServer.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return pay.findViewById(R.id.view_recode).getVisibility() == View.VISIBLE;
            }
        }));
        // The expected balance is the earlier one minus the 10 entered, printed with two decimals:
        // a balance of 30.00 before must read back as "20.00". String.format uses the default
        // locale, so the decimal separator follows it.
        assertEquals(String.format("%.2f", before - 10),
                server.user("200000003").getJSONObject("account").getString("private_account"));

        // qrkey is the code the screen showed. Marking it paid happens on the server side only, so
        // the screen must pick the change up by itself, which is polled through the tip text.
        server.markPaid(pay.qrkey);
        assertTrue("paid", FanbuTestServer.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "买单成功".equals(((TextView) pay.findViewById(R.id.recode_tip)).getText().toString());
            }
        }));
    }
}
