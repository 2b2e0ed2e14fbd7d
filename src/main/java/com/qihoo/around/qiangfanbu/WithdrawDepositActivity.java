/*
 * Withdrawal screen. onCreate binds the views and calls loadQualify, whose reply fills balance and
 * account. commit checks the typed amount against those two fields before posting it. Both
 * requests are POSTs queued through HttpHandler with the same headers, built from the logged-in
 * account. Each reply is parsed as JSON, where errno 0 means success and errmsg, when present, is
 * shown on failure. Until loadQualify succeeds, balance stays 0 and account null, so commit
 * refuses every amount.
 */
package com.qihoo.around.qiangfanbu;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.qihoo.around.fanbu.R;
import com.qihoo.around.fanbu.activities.BaseActivity;
import com.qihoo.around.fanbu.fanbu.FanbuLoginManager;
import com.qihoo.around.fanbu.fanbu.FanbuUrlUtils;
import com.qihoo.around.fanbu.http.CError;
import com.qihoo.around.fanbu.http.CHttpRequest;
import com.qihoo.around.fanbu.http.CResponse;
import com.qihoo.around.fanbu.http.CStringRequest;
import com.qihoo.around.fanbu.http.HttpHandler;
import com.qihoo.around.fanbu.utils.StringUtil;
import com.qihoo360.accounts.QihooAccount;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Locale;

/**
 * "提现": the user moves rebate money to the bound Alipay account. The server tells the balance
 * and the bound account (cashQualify); tapping the account binds another one (BindAccountActivity);
 * the request goes to cashCommit.
 */
public class WithdrawDepositActivity extends BaseActivity {

    /**
     * Request code that onActivityResult matches against to pick up the bound account.
     */
    static final int REQUEST_BIND_ACCOUNT = 1;

    TextView accountView;
    EditText moneyInput;
    TextView balanceView;
    /**
     * Null or empty means no account is bound, and commit then stops at the bind prompt.
     */
    String account;
    /**
     * Server balance, 0 until loaded. It is the upper limit commit accepts.
     */
    double balance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw_deposit);
        ((TextView) findViewById(R.id.back)).setText("提现");
        findViewById(R.id.back_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        balanceView = (TextView) findViewById(R.id.wd_title);
        moneyInput = (EditText) findViewById(R.id.wd_money_input);
        accountView = (TextView) findViewById(R.id.wd_account_input);
        accountView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(WithdrawDepositActivity.this, BindAccountActivity.class),
                        REQUEST_BIND_ACCOUNT);
            }
        });
        findViewById(R.id.wd_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commit();
            }
        });
        loadQualify();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled bind or a result without data leaves the current account unchanged.
        if (requestCode == REQUEST_BIND_ACCOUNT && resultCode == Activity.RESULT_OK && data != null) {
            setAccount(data.getStringExtra(BindAccountActivity.TAG_ACCOUNT));
        }
    }

    final void setAccount(String account) {
        this.account = account;
        // A null or empty account shows the bind prompt. Tapping the view opens
        // BindAccountActivity in either case.
        accountView.setText(TextUtils.isEmpty(account) ? "绑定支付宝帐号" : account);
    }

    private HashMap<String, String> headers() {
        HashMap<String, String> headers = new HashMap<String, String>();
        // With no logged-in account the headers stay empty, and the request is still sent.
        QihooAccount qihooAccount = FanbuLoginManager.getQihooAccount();
        if (qihooAccount != null) {
            // Headers T and Q are copied from the account's members d and c.
            headers.put("T", qihooAccount.d);
            headers.put("Q", qihooAccount.c);
        }
        return headers;
    }

    /** Balance and bound account: {errno, data: {money, account}}. */
    final void loadQualify() {
        CStringRequest request = new CStringRequest(CHttpRequest.RequestMethod.POST,
                FanbuUrlUtils.getCashQualifyUrl(this), new CResponse.Listener<String>() {
            @Override
            public void onResponse(String result) {
                try {
                    JSONObject obj = new JSONObject(result);
                    JSONObject data = obj.optJSONObject("data");
                    // A missing errno counts as -1, and a missing data object also counts as
                    // failure.
                    if (obj.optInt("errno", -1) == 0 && data != null) {
                        // A missing money field gives a balance of 0.
                        balance = data.optDouble("money", 0);
                        balanceView.setText("可提现金额 ¥" + StringUtil.to2Decimal(String.valueOf(balance)));
                        // isNull is true for both a missing key and a JSON null, so either case
                        // sets the account to null and shows the bind prompt.
                        setAccount(data.isNull("account") ? null : data.optString("account", null));
                    } else {
                        Toast.makeText(WithdrawDepositActivity.this, obj.optString("errmsg", "获取提现信息失败"), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    // Unparsable JSON shows the generic message and leaves balance and account as
                    // they were.
                    Toast.makeText(WithdrawDepositActivity.this, "获取提现信息失败", Toast.LENGTH_SHORT).show();
                }
            }
        }, new CResponse.ErrorListener() {
            @Override
            public void onErrorResponse(CError error) {
                // Transport errors show the shared network message, and nothing is retried.
                Toast.makeText(WithdrawDepositActivity.this, R.string.network_wrong, Toast.LENGTH_SHORT).show();
            }
        });
        request.setHeaders(headers());
        // No parameters are sent, so only the headers identify the user.
        request.setParams(new HashMap<String, String>());
        HttpHandler.addRequest(request);
    }

    final void commit() {
        double money = 0;
        try {
            // Example: "12.5" gives 12.5, while an empty field or "abc" throws and becomes 0,
            // which then fails the amount check.
            money = Double.parseDouble(moneyInput.getText().toString());
        } catch (Exception e) {
            money = 0;
        }
        // The account is checked before the amount, so without a bound account the bind prompt
        // wins.
        if (TextUtils.isEmpty(account)) {
            Toast.makeText(this, "请先绑定支付宝帐号", Toast.LENGTH_SHORT).show();
            return;
        }
        // Example: with a balance of 30, an amount of 30 passes, while 30.01 or 0 is refused.
        if (money <= 0 || money > balance) {
            Toast.makeText(this, "提现金额不正确", Toast.LENGTH_SHORT).show();
            return;
        }
        CStringRequest request = new CStringRequest(CHttpRequest.RequestMethod.POST,
                FanbuUrlUtils.getCashCommitUrl(this), new CResponse.Listener<String>() {
            @Override
            public void onResponse(String result) {
                try {
                    JSONObject obj = new JSONObject(result);
                    if (obj.optInt("errno", -1) == 0) {
                        Toast.makeText(WithdrawDepositActivity.this, "提现申请已提交", Toast.LENGTH_SHORT).show();
                        // The screen closes only on errno 0. On any other reply it stays open for
                        // another attempt.
                        finish();
                    } else {
                        Toast.makeText(WithdrawDepositActivity.this, obj.optString("errmsg", "提现失败"), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    Toast.makeText(WithdrawDepositActivity.this, "提现失败", Toast.LENGTH_SHORT).show();
                }
            }
        }, new CResponse.ErrorListener() {
            @Override
            public void onErrorResponse(CError error) {
                Toast.makeText(WithdrawDepositActivity.this, R.string.network_wrong, Toast.LENGTH_SHORT).show();
            }
        });
        HashMap<String, String> params = new HashMap<String, String>();
        // Example: 12.5 is sent as "12.50". Locale.US keeps a dot as the decimal separator
        // whatever the device locale is.
        params.put("money", String.format(Locale.US, "%.2f", money));
        params.put("account", account);
        request.setParams(params);
        request.setHeaders(headers());
        HttpHandler.addRequest(request);
    }
}
