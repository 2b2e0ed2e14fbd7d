/*
 * Drives the wallet screens end to end under Robolectric against local servers, and checks both
 * what each screen shows and what request parameters the wallet handler recorded. Each test starts
 * with fresh servers and an empty record of requests. It is signed in to a fixed account, except
 * for the sign-in test, which must start signed out. The tests click views, then poll the main
 * looper until a condition holds, because server replies arrive on other threads. Each test then
 * reads the last value sent for an operation and key through param. The private helpers at the end
 * build activities, advance the looper and search view trees and windows for text or a view type.
 */
package com.qihoo.around.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.qihoo.around.StartApp;
import com.qihoo.around._public.session.GlobalState;
import com.qihoo.around.localserver.LocalServers;
import com.qihoo.around.localserver.WalletHandler;
import com.qihoo.around.quc.SsoUCActivity;
import com.qihoo360.accounts.QihooAccount;
import com.valvifen.wallet.QPWalletEnv;
import com.valvifen.wallet.QPWalletR;
import com.valvifen.wallet.account.QPWalletChargeActivity;
import com.valvifen.wallet.account.QPWalletIndexActivity;
import com.valvifen.wallet.account.QPWalletWebActivity;
import com.valvifen.wallet.account.QPWalletWithdrawActivity;
import com.valvifen.wallet.account.bill.QPWalletBillActivity;
import com.valvifen.wallet.account.bill.QPWalletBillRecordDetailActivity;
import com.valvifen.wallet.account.pwd.QPWalletPwdManageActivity;
import com.valvifen.wallet.account.pwd.QPWalletRetrievePhonePwdActivity;
import com.valvifen.wallet.account.pwd.QPWalletRetrievePhonePwdCaptchaActivity;
import com.valvifen.wallet.account.withdraw.QPWalletWithdrawResultActivity;
import com.valvifen.wallet.account.pwd.QPWalletModifyPhonePwdActivity;
import com.valvifen.wallet.pay.QPWalletBankCardPayActivity;
import com.valvifen.wallet.pay.QPWalletCheckCardNoActivity;
import com.valvifen.wallet.pay.QPWalletPayActivity;
import com.valvifen.wallet.pay.QPWalletPayCaptchaActivity;
import com.valvifen.wallet.pay.SmsCaptchaDialog;
import com.valvifen.wallet.view.QPWalletBindBankCardView;
import com.valvifen.wallet.view.QPWalletEditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestName;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/** The wallet screens against the local wallet server (payment answers unpaid). */
@RunWith(RobolectricTestRunner.class)
public class WalletJobsTest {

    /**
     * Lets setUp read the running test's method name, so it can treat the sign-in test
     * differently.
     */
    @Rule
    public final TestName test = new TestName();

    /**
     * Runs before every test so that each test sees running servers and an empty request record.
     */
    @Before
    public void setUp() throws Exception {
        // Retries while the ports are still bound by an earlier run, for up to two minutes.
        startServers();
        // Drops requests kept from the previous test, so param and LAST lookups only see this
        // test's traffic, and null checks on an operation mean it was never sent here.
        WalletHandler.LAST.clear();
        // The Me tab sign-in test needs a signed-out start, so it skips the preset account and
        // signs in through the screens.
        if (!test.getMethodName().equals("walletHomeAfterSignInFromMeTab")) {
            // the opening account of data/wallet.json, the first sign-in's qid
            GlobalState.setAccount(new QihooAccount("tester", "100000001", "u=tester&qid=100000001", "t1", true, null));
        }
    }

    /**
     * Undoes setUp in reverse so the next test starts from no account and free ports.
     */
    @After
    public void tearDown() {
        // Clears the account so a signed-out test that follows is not left holding this test's
        // sign-in.
        GlobalState.setAccount(null);
        // Stopping here releases the ports that the next setUp binds again.
        LocalServers.stop();
    }

    /**
     * From the start: signed out, the Me tab's wallet row opens the sign-in; a name and password
     * typed there sign in (the first on this install) and open the wallet home with that account's balance.
     */
    @Test
    public void walletHomeAfterSignInFromMeTab() throws Exception {
        // Launches the app's main activity, so the wallet row can be reached from the tabs.
        final Activity main = StartApp.launch();
        TabsJobsTest.clickText(main, "我的");
        // Runs the tab switch's posted work before the wallet row is looked up.
        idle();
        main.findViewById(com.qihoo.around.R.id.my_wallet_layout).performClick();
        // Takes the sign-in request off the queue, so the next started activity seen later is the
        // one the sign-in leads to.
        Intent asked = shadowOf(main).getNextStartedActivity();
        assertEquals(SsoUCActivity.class.getName(), asked.getComponent().getClassName());
        CoreJobsTest.signIn(asked, "13911112222");
        // Peek rather than get, so the intent stays queued for the get on the next line.
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        final QPWalletIndexActivity a = start(QPWalletIndexActivity.class, shadowOf(main).getNextStartedActivity());
        // The balance text is filled only after the user-info reply, so the test polls until it
        // appears.
        waitFor(() -> text(a, QPWalletR.id.tv_index_banlance).contains("12.34"));
        // The home screen's account read is recorded with visit_type 1, which the retrieve test
        // contrasts with 4 from the manage screen.
        assertEquals("1", param("getUserInfo", "visit_type"));
    }

    /** An empty amount is refused locally; a valid one goes out as the charge request. */
    @Test
    public void chargeRefusesEmptyAndSendsAmount() throws Exception {
        // A null intent makes start build a plain intent for the class.
        QPWalletChargeActivity a = start(QPWalletChargeActivity.class, null);
        a.findViewById(QPWalletR.id.btn_charge_charge).performClick();
        idle();
        // The refusal is shown as a window of the activity rather than a platform toast, hence
        // windowShows and not ShadowToast.
        assertTrue(windowShows(a, a.getString(QPWalletR.string.qp_wallet_pay_amount_invalid)));
        // No charge request may have reached the server for the empty amount.
        assertNull(WalletHandler.LAST.get("charge"));
        // Advances the looper clock a second before the amount is typed and the button tapped
        // again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ((QPWalletEditText) a.findViewById(QPWalletR.id.qpet_charge_amount)).getEditText().setText("100");
        // A second tap, now with an amount, is expected to go out as a request.
        a.findViewById(QPWalletR.id.btn_charge_charge).performClick();
        waitFor(() -> WalletHandler.LAST.get("charge") != null);
        // The typed amount reaches the server as the string typed, unchanged.
        assertEquals("100", param("charge", "amount"));
    }

    /** Pay opens the order's card dialog; the unpaid answer ends with pay_state 200 to the caller. */
    @Test
    public void payUnpaidReportsToCaller() throws Exception {
        // Pay is started from the application context, so the started activity and the result
        // broadcast are read from the application.
        Context ctx = RuntimeEnvironment.getApplication();
        // A one-slot array lets the receiver change the value inside the lambda; 0 means no
        // broadcast yet, and -1 means one came without pay_state.
        final int[] state = {0};
        // The receiver listens on an action built from the order token "tok1" followed by a fixed
        // suffix, so it only hears this order's result.
        ctx.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent i) {
                state[0] = i.getIntExtra("pay_state", -1);
            }
        }, new IntentFilter("tok1com.garvotor.result"));
        // Only queues the pay activity's intent; the next lines take it and build the activity.
        QPWalletEnv.pay(ctx, "tok1", WalletHandler.SECKEY);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(next);
        // Built directly so the test holds the instance and can check that it finishes.
        QPWalletPayActivity pay = Robolectric.buildActivity(QPWalletPayActivity.class, next).setup().get();
        // The card dialog appears after the order reply, so the test waits for a dialog that has
        // the confirm button.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(QPWalletR.id.btn_dialog_confirm) != null);
        Dialog d = ShadowDialog.getLatestDialog();
        // The dialog lists the bound card, which is matched by its tail digits.
        assertTrue(has(d.getWindow().getDecorView(), "1234"));
        d.findViewById(QPWalletR.id.btn_dialog_confirm).performClick();
        // The unpaid answer comes in a new dialog, so the wait requires a dialog other than the
        // card dialog that shows the unpaid text.
        waitFor(() -> ShadowDialog.getLatestDialog() != d && has(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "未支付"));
        // The prepay request names the bound card chosen in the dialog.
        assertEquals("b1", param("prepayOrder", "bindid"));
        // Closing the unpaid dialog is what sends the result broadcast.
        ShadowDialog.getLatestDialog().findViewById(QPWalletR.id.btn_dialog).performClick();
        // The broadcast is delivered through the main looper, which waitFor idles.
        waitFor(() -> state[0] != 0);
        // 200 is the pay_state this unpaid path reports.
        assertEquals(200, state[0]);
        // After reporting, the pay screen closes itself.
        assertTrue(pay.isFinishing());
    }

    /** Add a card from the pay dialog: card number check, a form with only the bank's fields, SMS captcha, unpaid. */
    @Test
    public void payNewCardChecksNumberThenSmsCaptcha() throws Exception {
        // Same pay start as the unpaid test; the activity is built from the queued intent.
        QPWalletEnv.pay(RuntimeEnvironment.getApplication(), "tok1", WalletHandler.SECKEY);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        QPWalletPayActivity pay = Robolectric.buildActivity(QPWalletPayActivity.class, next).setup().get();
        // Waits for the dialog's payment-method row, which leads to adding a card.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(QPWalletR.id.rl_paydialog_payment) != null);
        ShadowDialog.getLatestDialog().findViewById(QPWalletR.id.rl_paydialog_payment).performClick();
        // Lets the row's click, which changes the dialog, run before confirm is looked up.
        idle();
        ShadowDialog.getLatestDialog().findViewById(QPWalletR.id.btn_dialog_confirm).performClick();
        // The card-number screen is started from the pay activity, so its intent is read from the
        // pay activity's shadow.
        QPWalletCheckCardNoActivity check = start(QPWalletCheckCardNoActivity.class, shadowOf(pay).getNextStartedActivity());
        ((QPWalletEditText) check.findViewById(QPWalletR.id.qpet_checkbankcardno_card)).getEditText().setText("6222020000005678");
        // The number is checked on the server before the card form opens.
        check.findViewById(QPWalletR.id.btn_checkbankcardno).performClick();
        waitFor(() -> shadowOf(check).peekNextStartedActivity() != null);
        // The card number is sent exactly as typed.
        assertEquals("6222020000005678", param("checkAccNo", "cardno"));
        // The form shown depends on the check reply; for this card only the number and phone
        // fields should be visible.
        QPWalletBankCardPayActivity form = start(QPWalletBankCardPayActivity.class, shadowOf(check).getNextStartedActivity());
        // Both fields this bank needs are visible.
        assertEquals(View.VISIBLE, form.findViewById(QPWalletR.id.qpet_bankcardpay_no).getVisibility());
        assertEquals(View.VISIBLE, form.findViewById(QPWalletR.id.qpet_bankcardpay_phone).getVisibility());
        // Every other card field must be hidden for this card.
        for (int id : new int[] {QPWalletR.id.qpet_bankcardpay_name, QPWalletR.id.qpet_bankcardpay_id,
                QPWalletR.id.qpet_bankcardpay_date, QPWalletR.id.qpet_bankcardpay_cvv2}) {
            // GONE, not merely INVISIBLE, is what the form uses for unused fields.
            assertEquals(View.GONE, form.findViewById(id).getVisibility());
        }
        // the new card's prepay asks for the bank's SMS code; the code goes to confirm, which answers unpaid
        ((QPWalletEditText) form.findViewById(QPWalletR.id.qpet_bankcardpay_no)).getEditText().setText("6222020000005678");
        ((QPWalletEditText) form.findViewById(QPWalletR.id.qpet_bankcardpay_phone)).getEditText().setText("13800000000");
        ((CheckBox) form.findViewById(QPWalletR.id.cb_withdraw_protocol)).setChecked(true);
        // Pay is only taken with the terms box ticked, which is why it is set first.
        form.findViewById(QPWalletR.id.btn_pay).performClick();
        waitFor(() -> shadowOf(form).peekNextStartedActivity() != null);
        // The SMS screen follows the prepay reply.
        QPWalletPayCaptchaActivity sms = start(QPWalletPayCaptchaActivity.class, shadowOf(form).getNextStartedActivity());
        // the code is sent once the countdown runs (the reply gives the code's length, which verify checks)
        waitFor(() -> !sms.findViewById(QPWalletR.id.btn_captcha_resend).isEnabled());
        ((QPWalletEditText) sms.findViewById(QPWalletR.id.qpet_captcha)).getEditText().setText("123456");
        // Verify sends the typed code to confirm the order.
        sms.findViewById(QPWalletR.id.btn_captcha_verify).performClick();
        // The confirm reply ends in the unpaid text shown in a dialog.
        waitFor(() -> has(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "未支付"));
        // The code is passed through unchanged.
        assertEquals("123456", param("confirmPayOrder", "smscode"));
        // The trade code given by the prepay reply is sent back with confirm.
        assertEquals("it1", param("confirmPayOrder", "inner_trade_code"));
    }

    /** The SMS dialog of a bound card whose reply gave no code length sends whatever code is typed. */
    @Test
    public void smsDialogWithoutCodeLengthSendsCode() throws Exception {
        // A pay activity is needed only as the owner of the dialog built below.
        QPWalletEnv.pay(RuntimeEnvironment.getApplication(), "tok1", WalletHandler.SECKEY);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        QPWalletPayActivity pay = Robolectric.buildActivity(QPWalletPayActivity.class, next).setup().get();
        // Waits until the pay screen has loaded its order, so the server has answered before the
        // dialog is used.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(QPWalletR.id.btn_dialog_confirm) != null);
        // Built directly, outside the pay flow, to reach this dialog with the arguments shown.
        SmsCaptchaDialog sms = new SmsCaptchaDialog(pay, "13800000000", "it1", true, 0);
        // The dialog's views only exist once it is shown, so show comes before findViewById.
        sms.show();
        ((QPWalletEditText) sms.findViewById(QPWalletR.id.qpet_captcha)).getEditText().setText("1234");
        // A four-digit code is accepted here and sent as typed.
        sms.findViewById(QPWalletR.id.btn_dialog_confirm).performClick();
        waitFor(() -> WalletHandler.LAST.get("confirmPayOrder") != null);
        assertEquals("1234", param("confirmPayOrder", "smscode"));
    }

    /** The withdraw screen once the account is read: the amount typed, the terms ticked, withdraw tapped. */
    private QPWalletWithdrawActivity withdraw(String amount) throws Exception {
        // Opening withdraw triggers the account read, which fills the screen.
        QPWalletWithdrawActivity a = start(QPWalletWithdrawActivity.class, null);
        // Waits for the account request itself, then for the amount field.
        waitFor(() -> WalletHandler.LAST.get("getUserInfo") != null);
        waitFor(() -> a.findViewById(QPWalletR.id.qpet_withdraw_amount) != null);
        // Gives the account reply's posted work a second to run before typing.
        idle();
        ((QPWalletEditText) a.findViewById(QPWalletR.id.qpet_withdraw_amount)).getEditText().setText(amount);
        ((CheckBox) a.findViewById(QPWalletR.id.cb_withdraw_protocol)).setChecked(true);
        // Withdraw leads to the pay-password entry, which the callers then fill.
        a.findViewById(QPWalletR.id.btn_withdraw).performClick();
        // Lets the password view come up before the caller types into it.
        idle();
        return a;
    }

    /** Withdraw an amount: password verify, then the deposit with the verified token. */
    @Test
    public void withdrawSendsDepositAfterPassword() throws Exception {
        // 100 is sent as is; the result tests show such amounts in hundredths, so 100 is 1.00 and
        // 7 is 0.07.
        QPWalletWithdrawActivity a = withdraw("100");
        ((EditText) a.findViewById(QPWalletR.id.pwdv_verify_phone_pwd)).setText("135790");
        waitFor(() -> WalletHandler.LAST.get("deposit") != null);
        assertEquals("100", param("deposit", "amount"));
        // The token returned by the password verify is passed on with the deposit.
        assertEquals("vt1", param("deposit", "verified_token"));
    }

    /** Withdraw to a new card: password, card number, the bank's form, SMS code, then the result screen. */
    @Test
    public void withdrawToNewCardBindsThenShowsResult() throws Exception {
        QPWalletWithdrawActivity a = start(QPWalletWithdrawActivity.class, null);
        waitFor(() -> a.findViewById(QPWalletR.id.qpbbc_withdraw) != null);
        // The bind-card entry on the withdraw screen opens a dialog.
        a.findViewById(QPWalletR.id.qpbbc_withdraw).performClick();
        idle();
        // The dialog's button goes on to withdraw to a new card.
        ShadowDialog.getLatestDialog().findViewById(QPWalletR.id.btn_dialog).performClick();
        ((QPWalletEditText) a.findViewById(QPWalletR.id.qpet_withdraw_amount)).getEditText().setText("100");
        ((CheckBox) a.findViewById(QPWalletR.id.cb_withdraw_protocol)).setChecked(true);
        a.findViewById(QPWalletR.id.btn_withdraw).performClick();
        // Runs the withdraw tap's work so the password view exists before typing.
        idle();
        ((EditText) a.findViewById(QPWalletR.id.pwdv_verify_phone_pwd)).setText("135790");
        // After the password, a new-card withdraw leads to the card-number screen instead of a
        // deposit.
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        QPWalletCheckCardNoActivity check = start(QPWalletCheckCardNoActivity.class, shadowOf(a).getNextStartedActivity());
        ((QPWalletEditText) check.findViewById(QPWalletR.id.qpet_checkbankcardno_card)).getEditText().setText("6222020000005678");
        check.findViewById(QPWalletR.id.btn_checkbankcardno).performClick();
        waitFor(() -> shadowOf(check).peekNextStartedActivity() != null);
        // The card-number check for a withdraw carries the amount, sent as getBindCardInput.
        assertEquals("100", param("getBindCardInput", "amount"));
        QPWalletBankCardPayActivity form = start(QPWalletBankCardPayActivity.class, shadowOf(check).getNextStartedActivity());
        // Values and ids are paired by index; this bank's form needs name and ID number as well as
        // number and phone.
        String[] values = {"6222020000005678", "张三", "11010519491231002X", "13800000000"};
        int[] ids = {QPWalletR.id.qpet_bankcardpay_no, QPWalletR.id.qpet_bankcardpay_name, QPWalletR.id.qpet_bankcardpay_id, QPWalletR.id.qpet_bankcardpay_phone};
        for (int i = 0; i < ids.length; i++) {
            ((QPWalletEditText) form.findViewById(ids[i])).getEditText().setText(values[i]);
        }
        ((CheckBox) form.findViewById(QPWalletR.id.cb_withdraw_protocol)).setChecked(true);
        // The terms box must be ticked for the form to go on to the SMS step.
        form.findViewById(QPWalletR.id.btn_pay).performClick();
        waitFor(() -> shadowOf(form).peekNextStartedActivity() != null);
        // The pre-bind request carries the bind token from the previous reply.
        assertEquals("bt1", param("preBindCard", "token"));
        QPWalletPayCaptchaActivity sms = start(QPWalletPayCaptchaActivity.class, shadowOf(form).getNextStartedActivity());
        ((QPWalletEditText) sms.findViewById(QPWalletR.id.qpet_captcha)).getEditText().setText("123456");
        // Verify confirms the binding; the result screen follows.
        sms.findViewById(QPWalletR.id.btn_captcha_verify).performClick();
        waitFor(() -> shadowOf(sms).peekNextStartedActivity() != null);
        Activity result = start(QPWalletWithdrawResultActivity.class, shadowOf(sms).getNextStartedActivity());
        // The bind is confirmed with the typed SMS code.
        assertEquals("123456", param("confirmBindCard", "smscode"));
        // 100 sent is shown as 1.00 on the result screen.
        assertTrue(has(result.getWindow().getDecorView(), "1.00"));
    }

    /**
     * The server keeps the account: a wrong pay password and a wrong SMS code are refused; a
     * withdraw's result shows the amount asked; it is a bill of its own, not under income.
     */
    @Test
    public void walletKeepsPasswordSmsWithdrawAndBills() throws Exception {
        // 7 is shown as 0.07 later in this test.
        QPWalletWithdrawActivity a = withdraw("7");
        ((EditText) a.findViewById(QPWalletR.id.pwdv_verify_phone_pwd)).setText("111111");
        waitFor(() -> ShadowDialog.getLatestDialog() != null && has(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "密码错误"));
        // A refused password must not lead to a deposit.
        assertNull(WalletHandler.LAST.get("deposit"));
        // Closes the error dialog so the password can be typed again.
        ShadowDialog.getLatestDialog().findViewById(QPWalletR.id.btn_dialog_confirm).performClick();
        idle();
        ((EditText) a.findViewById(QPWalletR.id.pwdv_verify_phone_pwd)).setText("135790");
        // The right password now goes through to the result screen.
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        Activity result = start(QPWalletWithdrawResultActivity.class, shadowOf(a).getNextStartedActivity());
        assertTrue(has(result.getWindow().getDecorView(), "0.07元"));

        // Bills are read after the withdraw, so the list should now hold it as a negative entry.
        QPWalletBillActivity bills = start(QPWalletBillActivity.class, null);
        waitFor(() -> has(bills.getWindow().getDecorView(), "-0.07元"));
        // The first ListView in the window is the bill list.
        android.widget.ListView list = find(bills.getWindow().getDecorView(), android.widget.ListView.class);
        // Position getHeaderViewsCount is the first bill row after any header views, which here
        // should be the new withdraw.
        list.getAdapter().getView(list.getHeaderViewsCount(), null, list).performClick();
        // Tapping a row starts the detail screen from the bill screen.
        Activity d = start(QPWalletBillRecordDetailActivity.class, shadowOf(bills).getNextStartedActivity());
        waitFor(() -> has(d.getWindow().getDecorView(), "订单号"));
        // The detail shows the amount without the sign that the list row shows.
        assertEquals("0.07元", text(d, QPWalletR.id.tv_billdetail_amount));
        // Switches the list to income; the request's balance_flow becomes "in".
        bills.findViewById(QPWalletR.id.tv_bill_income).performClick();
        // Waits for both the new request and the income rows, so the check below is not made on
        // the old list.
        waitFor(() -> "in".equals(param("getTransList", "balance_flow")) && has(bills.getWindow().getDecorView(), "充值"));
        // The withdraw must not appear under income.
        assertTrue(!has(bills.getWindow().getDecorView(), "提现"));

        // The captcha screen is opened from its own intent builder for a fixed phone.
        QPWalletRetrievePhonePwdCaptchaActivity sms = start(QPWalletRetrievePhonePwdCaptchaActivity.class,
                QPWalletRetrievePhonePwdCaptchaActivity.newIntent(bills, "13800000000"));
        // The resend button turns disabled once the code has been sent and the countdown runs.
        waitFor(() -> !sms.findViewById(QPWalletR.id.btn_captcha_resend).isEnabled());
        // Reads the code the profile server sent to that phone.
        int code = Integer.parseInt(com.qihoo.around.localserver.ProfileHandler.sentCode("13800000000"));
        ((QPWalletEditText) sms.findViewById(QPWalletR.id.qpet_captcha)).getEditText().setText(String.format("%06d", (code + 1) % 1000000));
        sms.findViewById(QPWalletR.id.btn_captcha_verify).performClick();
        // The refusal is shown as a window of the activity.
        waitFor(() -> windowShows(sms, "验证码错误"));
    }

    /** The bill list shows the server's transactions. */
    @Test
    public void billsListTransactions() throws Exception {
        // Opening bills asks the server for all transactions by default.
        final QPWalletBillActivity a = start(QPWalletBillActivity.class, null);
        // The test waits until both a charge row and a withdraw row are shown.
        waitFor(() -> has(a.getWindow().getDecorView(), "充值") && has(a.getWindow().getDecorView(), "提现"));
        assertEquals("all", param("getTransList", "balance_flow"));
    }

    /** A tap on a bill row opens its detail, filled from the server's detail for that bill. */
    @Test
    public void billRowOpensDetail() throws Exception {
        // The test waits for the rows before tapping the first one.
        final QPWalletBillActivity a = start(QPWalletBillActivity.class, null);
        waitFor(() -> has(a.getWindow().getDecorView(), "充值"));
        android.widget.ListView list = find(a.getWindow().getDecorView(), android.widget.ListView.class);
        // As above, the first row after the headers is tapped.
        list.getAdapter().getView(list.getHeaderViewsCount(), null, list).performClick();
        final Activity d = start(QPWalletBillRecordDetailActivity.class, shadowOf(a).getNextStartedActivity());
        waitFor(() -> has(d.getWindow().getDecorView(), "订单号"));
        // The first row's bill id is what the detail screen asks the server for.
        assertEquals("t2", param("getTransDetail", "id"));
        // The detail amount comes from the detail reply, not from the list row.
        assertEquals("5.00元", text(d, QPWalletR.id.tv_billdetail_amount));
    }

    /** Retrieve: the manage screen's retrieve row lists the bound card; picking it charges 0.01 to verify. */
    @Test
    public void retrievePasswordChargesBoundCard() throws Exception {
        QPWalletPwdManageActivity m = start(QPWalletPwdManageActivity.class, null);
        // The retrieve row reads the account before opening the retrieve screen.
        m.findViewById(QPWalletR.id.rl_pwdmanage_retrieve).performClick();
        waitFor(() -> shadowOf(m).peekNextStartedActivity() != null);
        // The manage screen's account read uses visit_type 4, unlike the home screen's 1.
        assertEquals("4", param("getUserInfo", "visit_type"));
        final QPWalletRetrievePhonePwdActivity r = start(QPWalletRetrievePhonePwdActivity.class, shadowOf(m).getNextStartedActivity());
        // The bound card is listed by its tail digits.
        assertTrue(has(r.getWindow().getDecorView(), "尾号1234"));
        // Selects the first card view inside the retrieve list.
        find(r.findViewById(QPWalletR.id.ll_retrieve_container), QPWalletBindBankCardView.class).performClick();
        r.findViewById(QPWalletR.id.btn_retrieve).performClick();
        waitFor(() -> WalletHandler.LAST.get("charge") != null);
        // A verification charge of 0.01 goes out as "1", in hundredths.
        assertEquals("1", param("charge", "amount"));
    }

    /** Modify: old password verified, new one typed twice, sent with the token; screen closes. */
    @Test
    public void modifyPasswordVerifiesThenSets() throws Exception {
        final QPWalletModifyPhonePwdActivity a = start(QPWalletModifyPhonePwdActivity.class, null);
        ((EditText) a.findViewById(QPWalletR.id.pwdv_verify_phone_pwd)).setText("135790");
        // The new-password view appears only after the verify reply.
        waitFor(() -> a.findViewById(QPWalletR.id.pwdv_modify_phone_pwd) != null);
        idle();
        ((EditText) a.findViewById(QPWalletR.id.pwdv_modify_phone_pwd)).setText("246813");
        idle();
        ((EditText) a.findViewById(QPWalletR.id.pwdv_modify_phone_pwd)).setText("246813");
        a.findViewById(QPWalletR.id.btn_modify_phone_pwd).performClick();
        // The screen closing marks the change as done.
        waitFor(() -> a.isFinishing());
        // The set request carries the token from the old-password verify.
        assertEquals("vt1", param("modifyYaPhonePwd", "verified_token"));
    }

    /** The home screen's help entry opens the web page screen on the help address. */
    @Test
    public void webPageLoadsUrl() throws Exception {
        QPWalletIndexActivity home = start(QPWalletIndexActivity.class, null);
        // The help entry starts the web screen rather than opening a page in place.
        home.findViewById(QPWalletR.id.tv_faq).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(QPWalletWebActivity.class.getName(), next.getComponent().getClassName());
        QPWalletWebActivity a = start(QPWalletWebActivity.class, next);
        String url = "http://help.walletservice.example/help/pay";
        // The WebView is found by type in the window rather than by id.
        WebView w = find(a.getWindow().getDecorView(), WebView.class);
        assertNotNull(w);
        assertEquals(url, shadowOf(w).getLastLoadedUrl());
        // a phone link on the page goes to the system; the page stays where it is
        assertTrue(shadowOf(w).getWebViewClient().shouldOverrideUrlLoading(w, "tel:95188"));
        // The phone link is passed to the system as a started activity with the link as its data.
        assertEquals("tel:95188", shadowOf(a).getNextStartedActivity().getDataString());
        // The page did not navigate away.
        assertEquals(url, shadowOf(w).getLastLoadedUrl());
    }

    /** Ports 80/443 may be held for a while by another test run on this machine: wait for them. */
    private static void startServers() throws Exception {
        // Sleeps half a second between attempts and gives up after 120 seconds by rethrowing the
        // last bind failure; other failures propagate at once.
        for (long end = System.currentTimeMillis() + 120000; ; Thread.sleep(500)) {
            try {
                LocalServers.start();
                return;
            } catch (java.net.BindException e) {
                if (System.currentTimeMillis() > end) {
                    throw e;
                }
            }
        }
    }

    private <T extends Activity> T start(Class<T> c, Intent i) {
        // With no intent, a plain explicit intent for the class is used; setup runs the activity
        // through create, start and resume.
        T a = Robolectric.buildActivity(c, i != null ? i : new Intent(RuntimeEnvironment.getApplication(), c)).setup().get();
        // Lets work posted during startup run before the caller inspects the screen.
        idle();
        return a;
    }

    private static void idle() {
        // Advances the paused looper's clock by one second, running every task due in that time,
        // delayed ones included.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /**
     * Polls on real time for up to ten seconds, because server replies come from other threads and
     * are then posted to the main looper.
     */
    private static void waitFor(Callable<Boolean> cond) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Runs what is already queued without moving the clock, so delayed tasks wait for
            // idle.
            shadowOf(Looper.getMainLooper()).idle();
            if (cond.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                // The failure lists the operations the server saw and the latest toast, which
                // shows how far the flow got.
                throw new AssertionError("timed out; server saw " + WalletHandler.LAST.keySet()
                        + ", toast " + ShadowToast.getTextOfLatestToast());
            }
            // Gives the server threads time before the next poll.
            Thread.sleep(50);
        }
    }

    /**
     * Returns the last value sent for a key in the last recorded request of an operation, or null
     * when the operation was not seen or had no such key.
     */
    private static String param(String op, String key) {
        Map<String, List<String>> f = WalletHandler.LAST.get(op);
        List<String> v = f == null ? null : f.get(key);
        return v == null ? null : v.get(v.size() - 1);
    }

    private static String text(Activity a, int id) {
        // String.valueOf turns null text into "null" instead of throwing.
        return String.valueOf(((TextView) a.findViewById(id)).getText());
    }

    /**
     * Depth-first search for a visible TextView whose text contains s as a substring.
     */
    private static boolean has(View v, String s) {
        // A view that is not VISIBLE hides its whole subtree, so its children are not searched.
        if (v.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (v instanceof TextView && String.valueOf(((TextView) v).getText()).contains(s)) {
            return true;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (has(((ViewGroup) v).getChildAt(i), s)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Whether a window of the activity (the wallet's AppMsg toasts are windows) shows the text. */
    private static boolean windowShows(Activity a, String s) {
        // Goes through every view added to the activity's window manager, dialogs and message
        // windows included, not only the activity's own content.
        for (View v : ((org.robolectric.shadows.ShadowWindowManagerImpl) org.robolectric.shadow.api.Shadow.extract(a.getSystemService(Context.WINDOW_SERVICE))).getViews()) {
            if (has(v, s)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Depth-first, checking each view before its children; returns the first view of type c, or
     * null if there is none.
     */
    private static <V> V find(View v, Class<V> c) {
        if (c.isInstance(v)) {
            return c.cast(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                V r = find(((ViewGroup) v).getChildAt(i), c);
                if (r != null) {
                    return r;
                }
            }
        }
        return null;
    }
}
