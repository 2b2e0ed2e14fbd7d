/*
 * Stand-in for the account SDK's add-account screen (sign in or register). It shows the SDK's login
 * views (ui.v.MainlandLoginView, OverseaLoginView, CountrySelectView; layout
 * qihoo_accounts_add_account), which sign in with what the user typed through the local account
 * store (sso.a.k); it opens on the register form unless add_type is 255. Subclasses get
 * a(result) after a sign-in, b(result) after a register and a()
 * when the user backs out; b() gives the options (add_type, add_mobile_type, init_user,
 * client_auth_from, client_auth_sign_key).
 */
package com.qihoo360.accounts.ui.a;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.qihoo360.accounts.QihooAccount;
import com.qihoo360.accounts.R;
import com.qihoo360.accounts.a.a.b.b;
import com.qihoo360.accounts.ui.v.CountrySelectView;
import com.qihoo360.accounts.ui.v.LoginView;
import com.qihoo360.accounts.ui.v.ViewContainer;
import com.qihoo360.accounts.ui.view.LoginController;

import java.util.ArrayList;

public class AddAccountActivity extends Activity implements ViewContainer, LoginController, LoginController.LoginListener {
    private Bundle options;
    private LoginView loginView;
    private LoginView overseaView;
    private CountrySelectView countryView;
    private final ArrayList<Integer> shown = new ArrayList<Integer>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        options = b();
        if (options == null) {
            options = new Bundle();
        }
        setContentView(R.layout.qihoo_accounts_add_account);
        loginView = (LoginView) findViewById(R.id.qihoo_accounts_login_view);
        overseaView = (LoginView) findViewById(R.id.qihoo_accounts_oversea_login_view);
        countryView = (CountrySelectView) findViewById(R.id.qihoo_accounts_select_country_view);
        loginView.setContainer(this);
        overseaView.setContainer(this);
        countryView.setContainer(this);
        countryView.findViewById(R.id.qihoo_accounts_top_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });
        String initUser = options.getString("init_user");
        if (!TextUtils.isEmpty(initUser)) {
            ((android.widget.TextView) loginView.findViewById(R.id.qihoo_accounts_login_account)).setText(initUser);
        }
        // add_type 255 opens the sign-in form, any other value the register form
        if (options.getInt("add_type", 255) == 255) {
            showView(1);
        } else {
            showView(isPrimaryRegister() ? 2 : 3);
        }
    }

    /** Options of this screen; the subclass gives them. */
    protected Bundle b() {
        return new Bundle();
    }

    /** The user backed out without signing in. */
    protected void a() {
        finish();
    }

    /** Signed in. */
    public void a(b result) {
        finish();
    }

    /** Registered (and signed in). */
    public void b(b result) {
        finish();
    }

    @Override
    public void onBackPressed() {
        goBack();
    }

    @Override
    public String getAuthKey() {
        return options.getString("client_auth_from");
    }

    @Override
    public String getAuthValue() {
        return options.getString("client_auth_sign_key");
    }

    @Override
    public void goBack() {
        if (shown.size() > 1) {
            shown.remove(shown.size() - 1);
            show(shown.get(shown.size() - 1));
        } else {
            a();
        }
    }

    @Override
    public void showView(int which) {
        shown.add(which);
        show(which);
    }

    private void show(int which) {
        loginView.setVisibility(which == 1 || which == 2 || which == 3 ? View.VISIBLE : View.GONE);
        overseaView.setVisibility(which == 10 ? View.VISIBLE : View.GONE);
        countryView.setVisibility(which == 9 ? View.VISIBLE : View.GONE);
        if (which <= 3) {
            loginView.setRegister(which != 1);
        }
    }

    /** Register by mobile number first when the options ask for mobile register. */
    @Override
    public boolean isPrimaryRegister() {
        return options.getInt("add_mobile_type") == 255;
    }

    @Override
    public void setOnCountrySelectedListener(CountrySelectView.OnCountryItemClickListener listener) {
        countryView.setOnCountryItemClickListener(listener);
    }

    @Override
    public LoginListener getLoginListener() {
        return this;
    }

    @Override
    public void onLoginSuccess(Context context, QihooAccount account) {
        a(new b(account));
    }

    @Override
    public void onRegisterSuccess(Context context, QihooAccount account) {
        b(new b(account));
    }
}
