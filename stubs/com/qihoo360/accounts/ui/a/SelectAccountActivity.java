/*
 * Stand-in for the account SDK's account picker: lists the accounts given in the extra "accounts"
 * (or, without it, the device's accounts in sso.a.k). Picking one calls a(account), which sets
 * result 1 with the extra "selected_account"; the screen then closes unless a(account) cleared
 * b_3. "Other account" calls c(), "register" b(); a() gives the client auth options.
 */
package com.qihoo360.accounts.ui.a;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.qihoo360.accounts.QihooAccount;
import com.qihoo360.accounts.R;
import com.qihoo360.accounts.sso.a.k;

public class SelectAccountActivity extends Activity {
    /** Set before a(account) runs; the screen closes after it unless a(account) cleared it. */
    protected boolean b_3;
    private QihooAccount[] accounts;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle auth = a();
        Parcelable[] given = getIntent().getParcelableArrayExtra("accounts");
        if (given != null) {
            accounts = new QihooAccount[given.length];
            for (int i = 0; i < given.length; i++) {
                accounts[i] = (QihooAccount) given[i];
            }
        } else {
            accounts = k.a(this, auth == null ? null : auth.getString("client_auth_from"), null, null).b();
        }
        setContentView(R.layout.qihoo_accounts_select_account);
        ((TextView) findViewById(R.id.qihoo_accounts_top_title)).setText(R.string.qihoo_accounts_select_account_title);
        findViewById(R.id.qihoo_accounts_top_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        String[] names = new String[accounts.length];
        for (int i = 0; i < accounts.length; i++) {
            names[i] = accounts[i].a;
        }
        ListView list = (ListView) findViewById(R.id.qihoo_accounts_select_account_list);
        list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                b_3 = true;
                a(accounts[position]);
                if (b_3) {
                    finish();
                }
            }
        });
        findViewById(R.id.qihoo_accounts_select_other).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                c();
            }
        });
        findViewById(R.id.qihoo_accounts_select_register).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                b();
            }
        });
    }

    /** The account the user picked. */
    protected void a(QihooAccount account) {
        Intent data = new Intent();
        data.putExtra("selected_account", account);
        setResult(1, data);
    }

    /** Client auth options (client_auth_from, client_auth_sign_key, client_auth_crypt_key). */
    protected Bundle a() {
        return new Bundle();
    }

    /** Register a new account. */
    public void b() {
        finish();
    }

    /** Sign in with another account. */
    public void c() {
        finish();
    }
}
