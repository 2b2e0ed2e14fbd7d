/*
 * Keeps the phone field's clear button in step with the field: visible while the field holds text
 * and GONE when it is empty. It updates the activity's package-visible phoneClearButton on every
 * change.
 */
package com.qihoo.around.quc;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

class PhoneInputWatcher implements TextWatcher {
    final BindPhoneNumberActivity activity;

    PhoneInputWatcher(BindPhoneNumberActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // TextUtils.isEmpty treats null and zero-length text alike, so both hide the button.
        if (!TextUtils.isEmpty(s)) {
            activity.phoneClearButton.setVisibility(View.VISIBLE);
        } else {
            activity.phoneClearButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
