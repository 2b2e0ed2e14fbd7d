/*
 * Row that shows the current country's name and dialing code from CountryManager and opens the
 * country list when tapped. On a click it looks for a ContainerOwner, using the explicitly set
 * parent or else the real parent. It asks that owner's container for view 9 and registers itself
 * as the country listener. onCountrySelected then stores the choice through CountryManager. While
 * the row is GONE or INVISIBLE, code and pattern come from fixed defaults instead of the stored
 * country.
 */
package com.qihoo360.accounts.ui.v;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewParent;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qihoo360.accounts.R;
import com.qihoo360.accounts.ui.base.ContainerOwner;
import com.qihoo360.accounts.ui.common.CountryInfo;
import com.qihoo360.accounts.ui.common.CountryManager;

/**
 * 显示当前国家及区号，点击后打开国家选择界面
 */
public class SelectCountriesItemView extends RelativeLayout implements View.OnClickListener, CountrySelectView.OnCountryItemClickListener {
    private TextView countryText;
    private CountryInfo country;
    /**
     * When set, this is used instead of getParent() to find the ContainerOwner, for cases where
     * the owner is not the direct parent.
     */
    private ViewParent parentView;

    public SelectCountriesItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        setOnClickListener(this);
    }

    private void loadCountry() {
        country = CountryManager.getCurrentCountry(getContext());
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        updateCountryText();
    }

    /**
     * Re-reads the current country each time, so calling it after a selection refreshes the label.
     */
    public void updateCountryText() {
        loadCountry();
        countryText = (TextView) findViewById(R.id.qihoo_accounts_select_country_show);
        countryText.setText(country.getName() + " " + country.getCode());
    }

    @Override
    public void onClick(View v) {
        Object parentContainer = getParentView();
        // Only the resolved parent itself is checked; if it is not a ContainerOwner, the tap does
        // nothing.
        if (parentContainer != null && parentContainer instanceof ContainerOwner) {
            ViewContainer container = ((ContainerOwner) parentContainer).getContainer();
            container.showView(9);
            container.setOnCountrySelectedListener(this);
        }
    }

    public void setParentView(ViewParent parentView) {
        this.parentView = parentView;
    }

    private Object getParentView() {
        return parentView == null ? getParent() : parentView;
    }

    public String getCountryCode() {
        // While the row is hidden, a fixed code is returned instead of the stored country's code.
        return (getVisibility() == View.GONE || getVisibility() == View.INVISIBLE) ? "+86" : country.getCode();
    }

    public String getPattern() {
        // While the row is hidden, a fixed pattern of eleven digits with optional leading
        // whitespace is returned.
        return (getVisibility() == View.GONE || getVisibility() == View.INVISIBLE) ? "\\s*[0-9]{11}" : country.getPattern();
    }

    @Override
    public void onCountrySelected(CountryInfo country) {
        // Only the field and the saved current country change; the label updates when
        // updateCountryText runs again.
        this.country = country;
        CountryManager.saveCurrentCountry(getContext(), this.country);
    }
}
