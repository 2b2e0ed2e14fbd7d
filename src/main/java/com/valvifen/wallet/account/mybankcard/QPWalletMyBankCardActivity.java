/*
 * On create, the screen sets its layout and title, then loadCards shows progress and requests the
 * bound pay cards. onSuccess passes the main and extra card lists to fill, which rebuilds each
 * container with one card view per card, each wired to the unbind prompt. After a successful
 * unbind, UnbindCardRequest calls loadCards again, so the whole list is rebuilt from the server. A
 * failed load only closes the progress and shows the message as a toast.
 */
package com.valvifen.wallet.account.mybankcard;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.valvifen.wallet.QPWalletBaseActivity;
import com.valvifen.wallet.QPWalletR;
import com.valvifen.wallet.request.AccountInfoListener;
import com.valvifen.wallet.request.AccountInfoRequest;
import com.valvifen.wallet.request.model.QPWalletAccountInfoModel;
import com.valvifen.wallet.request.model.QPWalletMyBankCardModel;
import com.valvifen.wallet.view.QPWalletBindBankCardView;
import com.valvifen.wallet.view.QPWalletTitleBarLayout;
import com.garvotor.framework.ui.SafeClickListener;
import com.garvotor.framework.util.Utils;

import java.util.List;

/**
 * "My bank cards" (layout qp_wallet_managebankcard_activity): the bound debit and credit cards;
 * tapping one offers to unbind it (UNBIND_CARD_URL with its bind ids), after which the list is
 * loaded again.
 */
public class QPWalletMyBankCardActivity extends QPWalletBaseActivity implements AccountInfoListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(QPWalletR.layout.qp_wallet_managebankcard_activity);
        QPWalletTitleBarLayout titlebar = (QPWalletTitleBarLayout) findViewById(QPWalletR.id.titlebar);
        titlebar.setTitle(getString(QPWalletR.string.qp_wallet_mybankcard));
        loadCards();
    }

    final void loadCards() {
        showProgress();
        // The activity is its own listener, so every request ends in onSuccess or onFailure, and
        // both close the progress.
        new AccountInfoRequest(this).requestUserInfo("5", this, AccountInfoRequest.BINDPAY_CARDS_KEY);
    }

    @Override
    public void onSuccess(QPWalletAccountInfoModel accountInfo) {
        dismissProgress();
        List debit = accountInfo.bindPayCards.mainCards;
        List credit = accountInfo.bindPayCards.extraCards;
        fill(QPWalletR.id.ll_mybankcard_container_debit, QPWalletR.id.tv_mybankcard_hint_debit, debit);
        fill(QPWalletR.id.ll_mybankcard_container_credit, QPWalletR.id.tv_mybankcard_hint_credit, credit);
        // The overall hint shows only when both lists are empty. Each section's own hint shows
        // only when that list has cards.
        findViewById(QPWalletR.id.tv_mybankcard_hint).setVisibility(
                debit.isEmpty() && credit.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private void fill(int containerId, int hintId, List cards) {
        LinearLayout container = (LinearLayout) findViewById(containerId);
        // Clearing first stops a reload, such as the one after an unbind, from adding the same
        // cards twice.
        container.removeAllViews();
        findViewById(hintId).setVisibility(cards.isEmpty() ? View.GONE : View.VISIBLE);
        for (int i = 0; i < cards.size(); i++) {
            // Final so that the click listener below keeps this iteration's card.
            final QPWalletMyBankCardModel card = (QPWalletMyBankCardModel) cards.get(i);
            QPWalletBindBankCardView view = new QPWalletBindBankCardView(this);
            view.setCard(card);
            view.setCardStyle(1);
            // Marks the card's place in its group. A lone card gets 1; otherwise the first gets 2,
            // the last 4 and any middle card 3. Three cards get 2, 3 and 4.
            view.setPosition(cards.size() == 1 ? 1 : i == 0 ? 2 : i == cards.size() - 1 ? 4 : 3);
            view.setOnClickListener(new SafeClickListener() {
                @Override
                public void onSafeClick(View v) {
                    confirmUnbind(card);
                }
            });
            // Each card row is 62 dp tall, converted to pixels for this device.
            container.addView(view, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, Utils.dip2px(this, 62)));
        }
    }

    final void confirmUnbind(final QPWalletMyBankCardModel card) {
        showTextDialog(getString(QPWalletR.string.qp_wallet_mybankcard_unbind), true,
                getString(QPWalletR.string.qp_wallet_mybankcard_unbind_hint),
                getString(QPWalletR.string.qihoo_pay_frame_dialog_confirm), new SafeClickListener() {
                    @Override
                    public void onSafeClick(View v) {
                        dismissDialog();
                        UnbindCardRequest.unbind(QPWalletMyBankCardActivity.this, card);
                    }
                },
                getString(QPWalletR.string.qihoo_pay_frame_dialog_cancel), new SafeClickListener() {
                    @Override
                    public void onSafeClick(View v) {
                        dismissDialog();
                    }
                });
    }

    @Override
    public void onFailure(String message) {
        dismissProgress();
        showToast(this, message);
    }
}
