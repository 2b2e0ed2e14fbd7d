/*
 * Payment screen. onCreate binds the layout, hides the captcha row and the QR area, shows the
 * balance and hands the button to PayClickListener. Status polling runs through mHandler on the
 * main looper. Each MSG_QUERY_STATUS calls queryStatus while isPaying is true and qrkey is set,
 * and every reply that is not "paid" queues the next message 5 s later. onDestroy clears isPaying
 * and the queued messages so that polling stops with the screen.
 */
package com.qihoo.around.qiangfanbu;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.qihoo.around.fanbu.R;
import com.qihoo.around.fanbu.activities.BaseActivity;
import com.qihoo.around.fanbu.fanbu.FanbuLoginManager;
import com.qihoo.around.fanbu.fanbu.PayRcodeStatusResult;
import com.qihoo.around.fanbu.fanbu.UserInfoResult;
import com.qihoo.around.fanbu.fanbu.UserManager;
import com.qihoo.around.fanbu.utils.StringUtil;
import com.qihoo360.accounts.QihooAccount;

/**
 * "买单": the user pays a shop with the rebate balance. The amount asked (capped at the balance)
 * becomes a payment QR code that the shop scans; while the code is shown its state is asked every
 * 5 s until the shop has used it.
 */
public class PayActivity extends BaseActivity {

    /**
     * What of the single message kind mHandler handles, the poll trigger.
     */
    static final int MSG_QUERY_STATUS = 111;
    /** State of a used (paid) QR code. */
    static final int STATUS_PAID = 1;

    EditText payMoney;
    EditText yanzhengmaEdit;
    View yanzhengmaLayout;
    Button ok;
    ImageView recodeImage;
    View recodeView;
    /** Captcha cookies; no captcha is asked on this screen. */
    String cookies;
    double leave;
    double qrDec;
    boolean isPaying;
    QihooAccount qihooAccount;
    String qrkey;

    Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Both conditions are checked when the message is delivered, so clearing isPaying
            // stops the loop even if a message is already queued.
            if (msg.what == MSG_QUERY_STATUS && isPaying && qrkey != null) {
                queryStatus();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_layout);
        ((TextView) findViewById(R.id.back)).setText("买单");
        findViewById(R.id.back_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        payMoney = (EditText) findViewById(R.id.et_pay);
        yanzhengmaEdit = (EditText) findViewById(R.id.yanzhengma_edit);
        yanzhengmaLayout = findViewById(R.id.yanzhengma_layout);
        // The captcha row is never shown on this screen.
        yanzhengmaLayout.setVisibility(View.GONE);
        recodeImage = (ImageView) findViewById(R.id.rcode_image);
        recodeView = findViewById(R.id.view_recode);
        // The QR area stays hidden until a code is produced.
        recodeView.setVisibility(View.GONE);
        ok = (Button) findViewById(R.id.btn_view);
        ok.setOnClickListener(new PayClickListener(this));
        // The balance shown is the one in FanbuLoginManager's user info, not a fresh server value.
        UserInfoResult userInfo = FanbuLoginManager.getUserInfo();
        ((TextView) findViewById(R.id.et_mymoney)).setText("¥" + StringUtil.to2Decimal(userInfo.getPrivateMoney()));
    }

    final void queryStatus() {
        UserManager.queryPayRcodeStatus(this, qihooAccount, qrkey, new UserManager.QueryRcodeStatusListener() {
            @Override
            public void onGetRcodeStatus(PayRcodeStatusResult result) {
                // Only status 1 ends polling. A null result, missing data or any other status
                // schedules another query.
                if (result != null && result.data != null && result.data.status == STATUS_PAID) {
                    // Polling ends here because no further message is queued.
                    isPaying = false;
                    ((TextView) findViewById(R.id.recode_tip)).setText("买单成功");
                    Toast.makeText(PayActivity.this, "买单成功", Toast.LENGTH_SHORT).show();
                } else {
                    mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_QUERY_STATUS), 5000);
                }
            }

            @Override
            public void onFailer(Exception e) {
                // Request failures retry at the same 5 s interval, with no limit on attempts.
                mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_QUERY_STATUS), 5000);
            }
        });
    }

    @Override
    protected void onDestroy() {
        isPaying = false;
        // Removes the queued poll. A query already sent may still answer, but the message it then
        // queues finds isPaying false and does nothing.
        mHandler.removeMessages(MSG_QUERY_STATUS);
        super.onDestroy();
    }
}
