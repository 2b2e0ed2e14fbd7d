/*
 * Phone-number login view built on LoginView. After inflation it changes the title and makes the
 * account field a phone input of at most 20 characters with no autocomplete. The country chosen in
 * countryItemView drives number validation and is put in front of the username. A saved account is
 * filled in only if it matches the current country's pattern. It implements ContainerOwner so the
 * country row can reach the container and open the country list.
 */
package com.qihoo360.accounts.ui.v;

import android.content.Context;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.Toast;

import com.qihoo360.accounts.R;
import com.qihoo360.accounts.core.util.StringUtils;
import com.qihoo360.accounts.ui.base.ContainerOwner;
import com.qihoo360.accounts.ui.common.CountryManager;

/**
 * @desc : 海外登录界面布局
 */

public class OverseaLoginView extends LoginView implements ContainerOwner {
    public OverseaLoginView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        setupOverseaViews();
        titleView.setText(R.string.qihoo_accounts_login_oversea_title);
        accountInput.setHintText(R.string.qihoo_accounts_oversea_login_account_hint);
        accountInput.setEnableAutoComplete(false);
        accountInput.setInputType(InputType.TYPE_CLASS_PHONE);
        accountInput.setMaxTextLength(20);
    }

    @Override
    public ViewContainer getContainer() {
        return container;
    }

    @Override
    protected String getNumberPattern() {
        return countryItemView.getPattern();
    }

    @Override
    protected void setAccountText(String account) {
        // The pattern is read from CountryManager's stored current country, not from
        // countryItemView.
        String pa = CountryManager.getCurrentCountry(getContext()).getPattern();
        // only show an account that fits the current country's pattern
        if (StringUtils.checkPattern(account, pa) != 0) {
            return;
        }
        super.setAccountText(account);
    }

    @Override
    protected boolean validateAccount(Context context, String account) {
        boolean p = CountryManager.isValidPhone(context, account, countryItemView.getPattern());
        if (!p) {
            // Empty input and a number that does not match get different messages.
            String msg = TextUtils.isEmpty(account) ? context.getString(R.string.qihoo_accounts_valid_phone_error_blankspace) : context.getString(R.string.qihoo_accounts_valid_phone_error_no_number);
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        }
        return p;
    }

    @Override
    protected String getUsername() {
        String name = super.getUsername();
        // Code and number are joined with no separator, so "+44" and "7700" give "+447700".
        return (countryItemView.getCountryCode() + name);
    }
}
