/*
 * Shows the outcome of a completed withdrawal from the result model that WithdrawCallback passes
 * through createIntent. onCreate reads the model back from the intent extras, so the activity must
 * be started with an intent built by createIntent. It fills in the formatted amount, an optional
 * description and an optional expected arrival time, hiding each optional row when its text is
 * empty. The bottom button is handed to ResultCloseListener.
 */
package com.valvifen.wallet.account.withdraw;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.valvifen.wallet.QPWalletBaseActivity;
import com.valvifen.wallet.QPWalletR;
import com.valvifen.wallet.request.model.QPWalletWithdrawResultModel;
import com.valvifen.wallet.util.QPWalletUtil;
import com.valvifen.wallet.util.RoundedBackgroundFactory;
import com.valvifen.wallet.view.QPWalletTitleBarLayout;

/**
 * 提现结果页
 */
public class QPWalletWithdrawResultActivity extends QPWalletBaseActivity {

    private static final String EXTRA_RESULT = "result";

    public static Intent createIntent(Context context, QPWalletWithdrawResultModel result) {
        Intent intent = new Intent(context, QPWalletWithdrawResultActivity.class);
        intent.putExtra(EXTRA_RESULT, result);
        return intent;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(QPWalletR.layout.qp_wallet_withdraw_result_activity);
        QPWalletTitleBarLayout titleLayout = (QPWalletTitleBarLayout) findViewById(QPWalletR.id.titlebar);
        titleLayout.setTitle(getString(QPWalletR.string.qp_wallet_withdraw));
        QPWalletWithdrawResultModel result = (QPWalletWithdrawResultModel) getIntent().getExtras().getSerializable(EXTRA_RESULT);
        View viewWithdraw = findViewById(QPWalletR.id.v_withdraw_result);
        int width = getResources().getDimensionPixelSize(QPWalletR.dimen.qp_wallet_trade_status_width);
        int height = getResources().getDimensionPixelSize(QPWalletR.dimen.qp_wallet_trade_status_height);
        // The corner radius is a tenth of the status view width, so a width of 300 pixels gives a
        // radius of 30.
        int round = width / 10;
        Drawable backgroundDrawable = RoundedBackgroundFactory.createStatusDrawable(width, height, round, getResources().getColor(QPWalletR.color.qp_wallet_theme_color));
        viewWithdraw.setBackgroundDrawable(backgroundDrawable);
        TextView tvAmount = (TextView) findViewById(QPWalletR.id.tv_withdraw_result_amount);
        // The amount goes through the shared formatter before the 元 suffix, as the balance hint on
        // the withdraw screen does.
        tvAmount.setText(QPWalletUtil.formatAmount(result.amount) + "元");
        if (TextUtils.isEmpty(result.desc)) {
            findViewById(QPWalletR.id.ll_withdraw_result_desc).setVisibility(View.GONE);
        } else {
            TextView tvDesc = (TextView) findViewById(QPWalletR.id.tv_withdraw_result_desc);
            tvDesc.setText(result.desc);
        }
        if (TextUtils.isEmpty(result.arrivalTime)) {
            findViewById(QPWalletR.id.tv_withdraw_result_time_first).setVisibility(View.GONE);
        } else {
            String time = "预计" + result.arrivalTime + "到账";
            // With an arrival time of T+1 the text is 预计T+1到账, the span runs from index 2 to 5,
            // and only the time itself is red.
            int indexStart = time.indexOf(result.arrivalTime);
            int indexEnd = indexStart + result.arrivalTime.length();
            SpannableStringBuilder builder = new SpannableStringBuilder(time);
            ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.rgb(229, 46, 39));
            builder.setSpan(redSpan, indexStart, indexEnd, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            TextView tvTime = (TextView) findViewById(QPWalletR.id.tv_withdraw_result_time_first);
            tvTime.setText(builder);
        }
        findViewById(QPWalletR.id.btn_withdraw_result).setOnClickListener(new ResultCloseListener(this));
    }
}
