/*
 * Collects a real name and an ID number and posts them as an identity check. onCreate gives each
 * field a hint, a validator and a tag; the tag is the request key that submitAuth reads back. The
 * submit button's listener and AuthCheckCallback both receive this activity. A first press of the
 * hardware back key opens the give-up dialog from the base class and does not close the screen.
 */
package com.valvifen.wallet.pay;

import android.os.Bundle;
import android.view.KeyEvent;

import com.valvifen.wallet.ApiClient;
import com.valvifen.wallet.QPWalletR;
import com.valvifen.wallet.view.InputValidationException;
import com.valvifen.wallet.view.QPWalletEditText;
import com.valvifen.wallet.view.QPWalletTitleBarLayout;
import com.garvotor.framework.net.RequestParams;

public class QPWalletAuthActivity extends QPWalletBasePayActivity {

    private QPWalletEditText nameInput;
    private QPWalletEditText idInput;

    /**
     * Each field's getText() can throw InputValidationException. When either read fails, the
     * method returns before showProgress, so no spinner appears and no request is sent. On success
     * the body is {username: name, idno: id}, and AuthCheckCallback handles the reply.
     */
    final void submitAuth() {
        RequestParams params = new RequestParams();
        try {
            params.put((String) nameInput.getTag(), nameInput.getText());
            params.put((String) idInput.getTag(), idInput.getText());
        } catch (InputValidationException e) {
            return;
        } catch (Exception e) {
            return;
        }
        showProgress();
        new ApiClient(this).post("https://api.wallet-service.example/mpack/verifyRealName/platform/PLATFORM_ID", params, new AuthCheckCallback(this, this));
    }

    @Override
    public boolean onExtraKeyDown(int keyCode, KeyEvent event) {
        boolean res = false;
        // Only the first back event (repeat count 0) is consumed. Auto-repeat events from a held
        // key return false and fall through to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            confirmGiveUp();
            res = true;
        }
        return res;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(QPWalletR.layout.qp_wallet_auth_activity);

        // 标题
        QPWalletTitleBarLayout titlebar = (QPWalletTitleBarLayout) findViewById(QPWalletR.id.titlebar);
        titlebar.setTitle(getString(QPWalletR.string.qp_wallet_auth));
        titlebar.setBackListener(new AuthBackListener(this));

        // 输入框
        nameInput = (QPWalletEditText) findViewById(QPWalletR.id.qpet_auth_name);
        idInput = (QPWalletEditText) findViewById(QPWalletR.id.qpet_auth_id);
        nameInput.getEditText().setHint(QPWalletR.string.qp_wallet_withdraw_name_hint);
        idInput.getEditText().setHint(QPWalletR.string.qp_wallet_withdraw_id_hint);
        nameInput.reset();
        idInput.reset();
        // These tag strings become the posted parameter names in submitAuth. Changing a tag
        // changes the request field.
        nameInput.setTag("username");
        idInput.setTag("idno");
        nameInput.setValidator(new NameValidator(this));
        idInput.setValidator(new IdNumberValidator(this));

        findViewById(QPWalletR.id.btn_auth).setOnClickListener(new AuthSubmitClick(this));
    }

}
