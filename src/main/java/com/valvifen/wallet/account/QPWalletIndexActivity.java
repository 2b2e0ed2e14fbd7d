/*
 * Wallet home screen that shows the balance, with charge, withdraw, help and more-menu entries.
 * onCreate first checks for account info and, with none, starts login for request code 1.
 * onActivityResult then either finishes, if there is still no account, or builds the views.
 * initViews fetches the balance and helper fields through AccountInfoRequest, with
 * AccountInfoCallback as the listener. A balance broadcast, or result 1 for request code 2,
 * fetches them again. initWallet registers SDK credentials taken from the launching intent and can
 * hand straight off to payment.
 */
package com.valvifen.wallet.account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.valvifen.wallet.IntentActions;
import com.valvifen.wallet.QPWalletBaseActivity;
import com.valvifen.wallet.QPWalletEnv;
import com.valvifen.wallet.QPWalletR;
import com.valvifen.wallet.QPWalletSDKInfo;
import com.valvifen.wallet.QPWalletSDKInfoInterface;
import com.valvifen.wallet.request.AccountInfoListener;
import com.valvifen.wallet.request.AccountInfoRequest;
import com.valvifen.wallet.request.model.QPWalletAccountInfoModel;
import com.valvifen.wallet.view.QPWalletStateViewLayout;
import com.valvifen.wallet.view.QPWalletTitleBarLayout;
import com.garvotor.framework.ui.SafeClickListener;
import com.garvotor.framework.util.Utils;

/**
 * 钱包首页活动
 *
 */
public class QPWalletIndexActivity extends QPWalletBaseActivity {


    QPWalletStateViewLayout stateView;
    TextView balanceTextView;
    QPWalletAccountInfoModel accountInfo;
    /**
     * When true, reloadAccountInfo shows the progress dialog instead of the state view's full
     * loading screen.
     */
    boolean isRefreshing = false;
    private AccountInfoRequest accountRequest;


    private AccountInfoListener accountCallback = new AccountInfoCallback(this);

    private SafeClickListener menuClickListener = new MoreMenuClickListener(this);

    private SafeClickListener chargeClickListener = new ChargeEntryClickListener(this);
    private SafeClickListener withdrawClickListener = new WithdrawClickListener(this);
    private SafeClickListener helpClickListener = new FaqClickListener(this);


    private void initViews() {
        setContentView(QPWalletR.layout.qp_wallet_index_activity);

        QPWalletTitleBarLayout titlebar = (QPWalletTitleBarLayout) findViewById(QPWalletR.id.titlebar);
        titlebar.setTitle(getString(QPWalletR.string.qp_wallet_app_name));
        titlebar.setRightButton(QPWalletR.drawable.qp_wallet_btn_titlebar_more, menuClickListener);
        stateView = (QPWalletStateViewLayout) findViewById(QPWalletR.id.stateview);
        balanceTextView = (TextView) findViewById(QPWalletR.id.tv_index_banlance);
        findViewById(QPWalletR.id.btn_index_charge).setOnClickListener(chargeClickListener);
        findViewById(QPWalletR.id.btn_index_whitdraw).setOnClickListener(withdrawClickListener);
        findViewById(QPWalletR.id.tv_faq).setOnClickListener(helpClickListener);

        // accountRequest must be created before reloadAccountInfo, because that method calls
        // loadAccountInfo straight away.
        accountRequest = new AccountInfoRequest(this);
        reloadAccountInfo();
    }

    /**
     * Must run only after initViews has created accountRequest and found stateView, since both are
     * used here.
     */
    final void reloadAccountInfo() {
        if (isRefreshing)
            showProgress();
        else
            stateView.showLoading();
        loadAccountInfo();
    }


    /**
     * Unlike reloadAccountInfo, this fetches without showing any loading indicator, so the current
     * balance stays on screen while the request runs.
     */
    private void loadAccountInfo() {
        accountRequest.requestUserInfo("1", accountCallback,
                "balance",
                "is_has_mobile_passwd",
                "helper_title",
                "helper_href");
    }


    /**
     * The qid, tcookie and qcookie extras must all be non-empty to register the SDK helper; if any
     * one is missing, the activity is finished. Utils.toid is set only when registration goes
     * ahead, and then even a null toid is stored.
     */
    public void initWallet(Context context) {
        if (context == null)
            throw new IllegalArgumentException("init context can't is null");
        final String qid = getIntent().getStringExtra("qid");
        final String t = getIntent().getStringExtra("tcookie");
        final String q = getIntent().getStringExtra("qcookie");
        String toid = getIntent().getStringExtra("toid");
        if (!TextUtils.isEmpty(qid) && !TextUtils.isEmpty(t) && !TextUtils.isEmpty(q)) {
            Utils.toid = toid;
            // The anonymous implementation captures the three intent values, so loadSdkInfo
            // returns the credentials read at this call.
            QPWalletEnv.registHelper(context.getApplicationContext(), new QPWalletSDKInfoInterface() {

                @Override
                public QPWalletSDKInfo loadSdkInfo() {
                    return new QPWalletSDKInfo(qid, t, q);
                }
            });
        } else {
            finish();
        }
        // This check runs even when the credential branch has already called finish. Mode "pay"
        // starts payment with the token and seckey extras, then finishes.
        if (getIntent().hasExtra("mode") && "pay".equals(getIntent().getStringExtra("mode"))) {
            QPWalletEnv.pay(QPWalletIndexActivity.this, getIntent().getStringExtra("token"), getIntent().getStringExtra("seckey"));
            finish();
        }
    }




    @Override
    public void onIntentBroadcast(Intent intent) {
        String action = intent.getAction();
        if (IntentActions.balanceAction.equals(action)) {
            loadAccountInfo();

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 2 with result 1 refreshes the balance; any other result for that code is
        // ignored.
        if (requestCode == 2) {
            if (resultCode == 1) {
                loadAccountInfo();
            }
        } else if (requestCode == 1) {
            // Returning from the login started in onCreate: still no account info finishes the
            // screen, and otherwise the views are built now, because onCreate skipped them.
            if (getWalletHelper().getAccountInfo(this) == null) {
                finish();
            } else {
                initViews();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getWalletHelper().getAccountInfo(this) == null) {
            getWalletHelper().startLoginActivityForResult(this, 1);
        } else {
            initViews();
        }
    }

}
