/*
 * Stand-in for the account SDK's login view (base of ui.v.MainlandLoginView and OverseaLoginView):
 * account and password fields, and a button that signs in, or in register mode registers, with
 * what the user typed through the local account store (sso.a.k). The result goes to the
 * container's LoginController.
 */
package com.qihoo360.accounts.ui.v;

import android.app.Dialog;
import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoo360.accounts.QihooAccount;
import com.qihoo360.accounts.R;
import com.qihoo360.accounts.sso.a.k;
import com.qihoo360.accounts.ui.dialog.DialogUtils;
import com.qihoo360.accounts.ui.view.LoginController;

/**
 * Reads the account and password fields, checks them with DialogUtils (full password rules in
 * register mode, only the length when signing in), shows a loading dialog, then posts the
 * k.a(...).login call to this view's own queue, so it runs on the main thread after the click
 * returns. A null account shows an error toast; otherwise the keyboard is hidden and the
 * container, which must also be a LoginController, gets onRegisterSuccess or onLoginSuccess.
 * setContainer has to be called before any click.
 */
public abstract class LoginView extends LinearLayout implements View.OnClickListener {
    protected ViewContainer container;
    protected TextView titleView;
    protected AccountInputView accountInput;
    protected SelectCountriesItemView countryItemView;
    private EditText passwordInput;
    private Button loginButton;
    private boolean register;

    public LoginView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        titleView = (TextView) findViewById(R.id.qihoo_accounts_top_title);
        titleView.setText(R.string.qihoo_accounts_login_title);
        findViewById(R.id.qihoo_accounts_top_back).setOnClickListener(this);
        countryItemView = (SelectCountriesItemView) findViewById(R.id.qihoo_accounts_select_country_item);
        accountInput = (AccountInputView) findViewById(R.id.qihoo_accounts_login_account);
        accountInput.setHintText(R.string.qihoo_accounts_login_account_hint);
        accountInput.setEnableAutoComplete(true);
        passwordInput = (EditText) findViewById(R.id.qihoo_accounts_login_password);
        loginButton = (Button) findViewById(R.id.qihoo_accounts_login_btn);
        loginButton.setOnClickListener(this);
    }

    public void setContainer(ViewContainer container) {
        this.container = container;
    }

    /** Register mode: the same form registers a new account instead of signing in. */
    public void setRegister(boolean register) {
        this.register = register;
        titleView.setText(register ? R.string.qihoo_accounts_register_title : R.string.qihoo_accounts_login_title);
        loginButton.setText(register ? R.string.qihoo_accounts_register_btn : R.string.qihoo_accounts_login_btn);
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (visibility == VISIBLE && countryItemView != null && countryItemView.getVisibility() == VISIBLE) {
            countryItemView.updateCountryText();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.qihoo_accounts_top_back) {
            container.goBack();
        } else if (id == R.id.qihoo_accounts_login_btn) {
            submit();
        }
    }

    protected void setupMainlandViews() {
        countryItemView.setVisibility(View.GONE);
        accountInput.setInputType(InputType.TYPE_CLASS_TEXT);
    }

    protected void setupOverseaViews() {
        countryItemView.setVisibility(View.VISIBLE);
    }

    /** mainland mobile numbers */
    protected String getNumberPattern() {
        return "\\s*[0-9]{11}";
    }

    protected void setAccountText(String account) {
        accountInput.setText(account);
    }

    protected boolean validateAccount(Context context, String account) {
        return DialogUtils.validateLoginUsername(context, account);
    }

    protected String getUsername() {
        return accountInput.getText().toString().trim();
    }

    private void submit() {
        final Context context = getContext();
        if (!validateAccount(context, accountInput.getText().toString())) {
            return;
        }
        final String password = passwordInput.getText().toString();
        if (register ? !DialogUtils.validatePassword(context, password) : !DialogUtils.checkPasswordLength(context, password)) {
            return;
        }
        final String name = getUsername();
        final boolean reg = register;
        final Dialog dialog = DialogUtils.showLoadingDialog(context, reg ? 2 : 1);
        post(new Runnable() {
            @Override
            public void run() {
                QihooAccount account = k.a(context, container.getAuthKey(), container.getAuthValue(), null).login(name, password, reg);
                DialogUtils.dismissDialog(dialog);
                if (account == null) {
                    DialogUtils.showErrorToast(context, reg ? 2 : 1, 10000, 0, context.getString(
                            reg ? R.string.qihoo_accounts_register_error_exists : R.string.qihoo_accounts_login_error));
                    return;
                }
                DialogUtils.hideSoftInput(context, passwordInput);
                LoginController.LoginListener listener = ((LoginController) container).getLoginListener();
                if (reg) {
                    listener.onRegisterSuccess(context, account);
                } else {
                    listener.onLoginSuccess(context, account);
                }
            }
        });
    }
}
