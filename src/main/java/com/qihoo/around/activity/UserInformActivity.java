/*
 * Shows the signed-in account's profile. onCreate fills the name, loads the avatar through the
 * loader without SD cache into AvatarBitmapCallback, and shows the saved phone at once. It then
 * starts querySecureMobile. Clicking the name row starts UserNameActivity with request code 1; an
 * OK result with a non-empty nickname is handed to the account library, with UserNicknameCallback
 * receiving the outcome. All work past the view setup runs only when GlobalState holds an account.
 */
package com.qihoo.around.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.qihoo.around.QihooApplication;
import com.qihoo.around.R;
import com.qihoo.around._public.http.HttpManager;
import com.qihoo.around._public.http.MAroundImageRequest;
import com.qihoo.around._public.image.BitmapImageListener;
import com.qihoo.around._public.session.GlobalState;
import com.qihoo.around.util.SharedPrefs;
import com.qihoo360.accounts.QihooAccount;

import org.apache.http.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The signed-in user's profile (opened from the user centre): avatar, nickname and the bound
 * phone number, shown masked. The nickname row opens UserNameActivity.
 */
public class UserInformActivity extends BaseActivity implements View.OnClickListener {

    ImageView headerImage;
    TextView phoneText;
    TextView nameText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_inform);
        headerImage = (ImageView) findViewById(R.id.user_inform_header);
        phoneText = (TextView) findViewById(R.id.user_inform_phone);
        nameText = (TextView) findViewById(R.id.user_inform_name);
        findViewById(R.id.backlayout).setOnClickListener(this);
        findViewById(R.id.user_inform_name_layout).setOnClickListener(this);

        QihooAccount account = GlobalState.getAccount();
        if (account != null) {
            // Falls back to d() only when f() is null or empty; nothing here checks d().
            nameText.setText(TextUtils.isEmpty(account.f()) ? account.d() : account.f());
            if (!TextUtils.isEmpty(account.g())) {
                // No avatar request is made when g() is empty, so the header keeps what the layout
                // sets.
                HttpManager.getInstance().getImageLoaderWithoutSd().get(account.g(),
                        new BitmapImageListener(new AvatarBitmapCallback(this)), 0, 0, MAroundImageRequest.class);
            }
            // The saved number shows before any network reply; setTel ignores it unless it has
            // exactly 11 characters.
            setTel(SharedPrefs.getShouzhuPhone());
            querySecureMobile(account);
        }
    }

    /** Asks the account service for the bound number; PhoneMaskCallback shows and keeps it. */
    private void querySecureMobile(QihooAccount account) {
        com.qihoo360.accounts.a.a.c.b config = new com.qihoo360.accounts.a.a.c.b("your_client_from", "your_sign_key", "your_crypt_key");
        com.qihoo360.accounts.a.a.p request = new com.qihoo360.accounts.a.a.p(QihooApplication.getInstance(), config,
                getMainLooper(), new PhoneMaskCallback(this));
        ArrayList params = new ArrayList();
        // The account is identified twice: by qid in the form parameters and by Q and T cookies
        // taken from its c and d fields.
        params.add(new BasicNameValuePair("qid", account.b));
        HashMap<String, String> cookies = new HashMap<String, String>();
        cookies.put("Q", account.c);
        cookies.put("T", account.d);
        request.a("CommonAccount.getSecurityInfo", params, cookies, null,
                com.qihoo360.accounts.a.a_2.a_3.RESPONSE_STRING, "secmobile");
    }

    /** Keeps an 11-digit number and shows it as 138****5678. */
    void setTel(String tel) {
        // Any other length, null or empty leaves the text and the saved value untouched. For
        // 13812345678, substring(0, 3) gives 138 and substring(7, 11) gives 5678, so the middle
        // four characters are masked.
        if (!TextUtils.isEmpty(tel) && tel.length() == 11) {
            SharedPrefs.saveShouzhuPhone(tel);
            phoneText.setText(tel.substring(0, 3) + "****" + tel.substring(7, 11));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backlayout:
                finish();
                break;
            case R.id.user_inform_name_layout:
                // Request code 1 is what onActivityResult matches to pick up the edited nickname.
                startActivityForResult(new Intent(this, UserNameActivity.class), 1);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled edit or missing data changes nothing.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK && data != null) {
            String nickname = data.getStringExtra("nickname");
            // The account is read again and null-checked here because the send needs it.
            QihooAccount account = GlobalState.getAccount();
            if (!TextUtils.isEmpty(nickname) && account != null) {
                // The name text is not changed in this method; UserNicknameCallback gets the
                // nickname along with the outcome.
                new com.qihoo360.accounts.a.a.m(QihooApplication.getInstance(),
                        new com.qihoo360.accounts.a.a.c.b("your_client_from", "your_sign_key", "your_crypt_key"),
                        getMainLooper(), new UserNicknameCallback(this, nickname)).a(account, nickname);
            }
        }
    }
}
