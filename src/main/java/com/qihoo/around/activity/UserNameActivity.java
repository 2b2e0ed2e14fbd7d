/*
 * Lets the user edit the nickname. The field starts with the current account's f() value, with the
 * cursor at its end. Three buttons hand off to cancel, clear and confirm listeners that share this
 * activity.
 */
package com.qihoo.around.activity;

import android.os.Bundle;
import android.widget.EditText;

import com.qihoo.around.R;
import com.qihoo.around._public.session.GlobalState;
import com.qihoo360.accounts.QihooAccount;

/**
 * Edits the nickname: returns RESULT_OK with extra "nickname" (ConfirmNameClickListener), or
 * RESULT_CANCELED (CancelNameClickListener).
 */
public class UserNameActivity extends BaseActivity {

    EditText nameInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_name);
        nameInput = (EditText) findViewById(R.id.user_name_input);
        QihooAccount account = GlobalState.getAccount();
        if (account != null) {
            nameInput.setText(account.f());
            // Placing the cursor after the prefilled text makes typing append. With no account,
            // the field stays empty.
            nameInput.setSelection(nameInput.getText().length());
        }
        findViewById(R.id.user_name_cancel).setOnClickListener(new CancelNameClickListener(this));
        findViewById(R.id.user_name_clear).setOnClickListener(new ClearNameClickListener(this));
        findViewById(R.id.user_name_confirm).setOnClickListener(new ConfirmNameClickListener(this));
    }
}
