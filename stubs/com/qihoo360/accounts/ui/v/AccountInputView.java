/* Stand-in for the account SDK's account input field of its login views: a text field that can
 * complete the names of the accounts already on the device (sso.a.k). */
package com.qihoo360.accounts.ui.v;

import android.content.Context;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;

import com.qihoo360.accounts.QihooAccount;
import com.qihoo360.accounts.sso.a.k;

import java.util.ArrayList;
import java.util.List;

public class AccountInputView extends AutoCompleteTextView {
    public AccountInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setThreshold(1);
    }

    public void setHintText(int resId) {
        setHint(resId);
    }

    public void setEnableAutoComplete(boolean enable) {
        if (!enable) {
            setAdapter(null);
            return;
        }
        List<String> names = new ArrayList<String>();
        for (QihooAccount account : k.a(getContext(), null, null, null).b()) {
            names.add(account.a);
        }
        setAdapter(new ArrayAdapter<String>(getContext(), android.R.layout.simple_dropdown_item_1line, names));
    }

    public void setMaxTextLength(int length) {
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(length)});
    }
}
