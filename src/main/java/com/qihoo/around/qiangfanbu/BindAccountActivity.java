/*
 * Shows a form for binding a withdrawal account and sends it to the server. The real name, account
 * and phone entered on the form are trimmed and checked in a fixed order, and the first failing
 * check shows a toast. When all checks pass, a loading dialog is shown and a signed form POST is
 * queued through HttpHandler. Both listeners dismiss the dialog. A response with errno 0 returns
 * the account and its type to the caller through setResult and closes the screen. Touching an
 * empty part of the screen hides the soft keyboard.
 */
package com.qihoo.around.qiangfanbu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.qihoo.around._public.util.ToastUtils;
import com.qihoo.around.fanbu.R;
import com.qihoo.around.fanbu.activities.BaseActivity;
import com.qihoo.around.view.dialog.LoadingDialog;
import com.qihoo.around.fanbu.fanbu.FanbuLoginManager;
import com.qihoo.around.fanbu.fanbu.FanbuUrlUtils;
import com.qihoo.around.fanbu.funccount.UrlCount;
import com.qihoo.around.fanbu.http.CError;
import com.qihoo.around.fanbu.http.CHttpRequest;
import com.qihoo.around.fanbu.http.CResponse;
import com.qihoo.around.fanbu.http.CStringRequest;
import com.qihoo.around.fanbu.http.HttpHandler;
import com.qihoo.haosou.encrypt.UrlEncrypter;
import com.qihoo.haosou.msearchpublic.util.Logger;
import com.qihoo360.accounts.QihooAccount;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 这个类弹出提示绑定支付宝账号的对话框
 * 
 */
public class BindAccountActivity extends BaseActivity {

    public static final int REQUEST_CODE_BIND_ACCOUNT = 1;
    public static String TAG_ACCOUNT = "tag_account";//绑定成功后会把这个账号通过TAG_ACCOUNT返回给调用此dialog的activity
    public static String TAG_ACCOUNT_TYPE = "tag_account_type";//绑定成功后会把这个账号类型通过TAG_ACCOUNT_TYPE返回给调用此dialog的activity
    /**
     * The only type value this screen returns under TAG_ACCOUNT_TYPE when binding succeeds.
     */
    private final static int TYPE_ACCOUNT_ALIPAY = 0x01;//支付宝类型

    /**
     * These three inputs are read again, trimmed, on every confirm tap, so nothing is cached
     * between attempts.
     */
    EditText bind_alipay_real_name;
    EditText bind_alipay_account;
    EditText bind_alipay_phone;
    private Button bind_alipay_confirm;

    /**
     * Set in onCreate before any touch can arrive, and used only by onTouchEvent to hide the
     * keyboard.
     */
    private InputMethodManager manager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_bind_alipay);
        manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Must run after setContentView, because the findViewById calls in initView need the
        // inflated layout or they return null.
        initView();
    }

    @Override
    protected UrlCount.FunctionCount getFunctionCountKey() {
        return UrlCount.FunctionCount.fanpiao_accountnumberpop;
    }

    private void initView() {
        TextView title = (TextView) findViewById(R.id.back);
        title.setText("提现账号");
        // Going back through onBackPressed sets no RESULT_OK and no extras, so the caller sees the
        // bind as not done.
        findViewById(R.id.back_img).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        bind_alipay_real_name = (EditText) findViewById(R.id.bind_alipay_real_name);
        bind_alipay_account = (EditText) findViewById(R.id.bind_alipay_account);
        bind_alipay_phone = (EditText) findViewById(R.id.bind_alipay_phone);
        bind_alipay_confirm = (Button) findViewById(R.id.bind_alipay_confirm);
        bind_alipay_confirm.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Trimming first means input made only of spaces counts as empty, and padded
                // values are never sent or signed.
                bindAlipayAccount(bind_alipay_real_name.getText().toString().trim(),
                        bind_alipay_account.getText().toString().trim(), bind_alipay_phone.getText().toString().trim());
                // Counted after bindAlipayAccount returns, so taps that fail validation are
                // counted too; the request itself finishes later.
                UrlCount.functionCount(UrlCount.FunctionCount.click_fanpiao_accountnumberpop_define);
            }
        });
    }

    final void bindAlipayAccount(final String name, final String account, final String phone) {
        if (TextUtils.isEmpty(name)) {
            Toast.makeText(this, "姓名不能为空", Toast.LENGTH_SHORT).show();
        } else if (name.length() > 20) {
            Toast.makeText(this, "姓名不能超过20个字", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(account)) {
            Toast.makeText(this, "支付宝帐号不能为空", Toast.LENGTH_SHORT).show();
        } else if (!isPhoneOrEmail(account)) {
            Toast.makeText(this, "支付宝帐号必须为手机或邮箱", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(phone)) {
            Toast.makeText(this, "手机号不能为空", Toast.LENGTH_SHORT).show();
        } else if (!isPhone(phone)) {
            Toast.makeText(this, "手机号格式不正确", Toast.LENGTH_SHORT).show();
        } else {
            // The dialog is shown before the request is queued; each listener path that receives a
            // result dismisses it.
            final LoadingDialog dialog = new LoadingDialog(this);
            dialog.setTag("绑定中,请稍后...");
            dialog.show();
            String url = FanbuUrlUtils.getCashBindUrl(this);
            CResponse.Listener<String> responseListener = new CResponse.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    // Dismissing first closes the dialog whatever the body turns out to contain.
                    dialog.dismiss();
                    try {
                        JSONObject object = new JSONObject(response);
                        // A body without errno reads as -1, so it can never count as success.
                        int errno = object.optInt("errno", -1);
                        // Only errno 0 returns a result and finishes. Any other code leaves the
                        // screen open, and this listener shows no toast for it.
                        if (errno == 0) {
                            Toast.makeText(BindAccountActivity.this, "绑定成功", Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent();
                            // The caller gets back the trimmed account exactly as it was signed
                            // and sent, plus the type constant.
                            intent.putExtra(TAG_ACCOUNT, account);
                            intent.putExtra(TAG_ACCOUNT_TYPE, TYPE_ACCOUNT_ALIPAY);
                            setResult(Activity.RESULT_OK, intent);
                            finish();
                        }
                    } catch (Exception e) {
                        Logger.printException(e);
                        Toast.makeText(BindAccountActivity.this, "绑定失败", Toast.LENGTH_SHORT).show();
                    }
                }
            };

            CResponse.ErrorListener errorListener = new CResponse.ErrorListener() {
                @Override
                public void onErrorResponse(CError error) {
                    // Logging is wrapped so a failure while logging cannot skip the dismiss and
                    // the toast below.
                    try {
                        Logger.log("HttpHandler", error);
                    } catch (Exception e) {
                        Logger.printException(e);
                    }
                    dialog.dismiss();
                    // A null error only dismisses the dialog and shows nothing.
                    if (error != null) {
                        String errorString = null;
                        // Only NETWORK_IS_UNVALID gets the network message; every other error type
                        // shows the server-error string.
                        switch (error.getErrorType()) {
                            case NETWORK_IS_UNVALID:
                                errorString = getResources().getString(R.string.network_is_invalid);
                                break;
                            default:
                                errorString = getResources().getString(R.string.server_error_500);
                                break;
                        }
                        ToastUtils.showToast(BindAccountActivity.this, errorString);
                    }
                }

                @Override
                public void formatedOpError(final int errno, final String msg) {
                    // Shows the server's own message only when errno is nonzero and the message is
                    // not empty.
                    if (errno != 0 && !TextUtils.isEmpty(msg)) {
                        ToastUtils.showToast(BindAccountActivity.this, msg);
                    }
                }
            };

            CStringRequest request = new CStringRequest(CHttpRequest.RequestMethod.POST, url, responseListener,
                    errorListener) {
                @Override
                protected Map<String, String> getHeaders() {
                    // Headers are built on each call. Without a logged-in account, only the
                    // content type is sent.
                    HashMap<String, String> headers = new HashMap<String, String>();
                    headers.put("Content-Type", "application/x-www-form-urlencoded");
                    QihooAccount account = FanbuLoginManager.getQihooAccount();
                    if (account != null) {
                        // The logged-in account's d and c values are sent as headers T and Q.
                        headers.put("T", account.d);
                        headers.put("Q", account.c);
                    }
                    return headers;
                }

                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    String urluniq = String.format("name=%1$s&account=%2$s&phone=%3$s", name, account, phone);
                    String sn = UrlEncrypter.encryptUrl(BindAccountActivity.this, urluniq);
                    params.put("name", name);
                    params.put("account", account);
                    params.put("phone", phone);
                    params.put("sn", sn);
                    return params;
                }
            };
            // 通过HttpHandler发送请求
            HttpHandler.addRequest(request);
        }
    }

    /**
     * 是否是邮箱或手机号
     */
    private boolean isPhoneOrEmail(String account) {
        if (!TextUtils.isEmpty(account)) {
            String check = "^\\w+([-+.']\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*$";
            Pattern regex = Pattern.compile(check);
            Matcher matcher = regex.matcher(account);
            String check_phone = "^1[0-9]{10}$";
            Pattern regex_phone = Pattern.compile(check_phone);
            Matcher matcher_phone = regex_phone.matcher(account);
            if (matcher.matches() || matcher_phone.matches()) {
                return true;
            }
        }
        return false;
    }

    /**
     * 是否是手机
     */
    public boolean isPhone(String account) {
        // Same phone rule as above: "13800000000" matches, while "1380000000" (ten digits) and
        // "23800000000" do not.
        if (TextUtils.isEmpty(account)) {
            return false;
        }
        String check_phone = "^1[0-9]{10}$";
        Pattern regex_phone = Pattern.compile(check_phone);
        Matcher matcher_phone = regex_phone.matcher(account);
        return matcher_phone.matches();
    }

    /**
     * 屏幕点触事件处理
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only ACTION_DOWN events that reach the activity, not ones taken by child views, hide the
        // keyboard. Both the focused view and its window token are checked because either can be
        // null. Super is still called so default handling goes on.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (BindAccountActivity.this.getCurrentFocus() != null
                    && BindAccountActivity.this.getCurrentFocus().getWindowToken() != null) {
                manager.hideSoftInputFromWindow(BindAccountActivity.this.getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
        return super.onTouchEvent(event);
    }
}
