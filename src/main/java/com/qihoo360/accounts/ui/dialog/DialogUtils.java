/*
 * Static helpers for the account screens: they show loading and error dialogs, check user input
 * and report failures as toasts, open web pages, and run the SMS resend countdown. Dialog builders
 * take a Context that must be an Activity, and they return null instead of showing when that
 * activity is finishing. Error text is built by prepareErrorText into the static errorTitle and
 * errorMessage fields, which showErrorDialog and showErrorToast read right after it returns. The
 * validators look up a result code in a two-column table and show a toast for any non-zero entry.
 * A few static fields also hold values shared between screens: typed credentials, one countdown
 * timer and a cached dialog width.
 */
package com.qihoo360.accounts.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.qihoo360.accounts.QihooAccount;
import com.qihoo360.accounts.Res.AnimRes;
import com.qihoo360.accounts.Res.ColorRes;
import com.qihoo360.accounts.Res.IdRes;
import com.qihoo360.accounts.Res.LayoutRes;
import com.qihoo360.accounts.Res.StringRes;
import com.qihoo360.accounts.Res.StyleRes;
import com.qihoo360.accounts.api.auth.model.AccountInfo;
import com.qihoo360.accounts.base.utils.AccountValidator;
import com.qihoo360.accounts.base.utils.DeviceUtils;
import com.qihoo360.accounts.base.utils.IntentUtils;
import com.qihoo360.accounts.ui.activity.WebViewActivity;
import com.qihoo360.accounts.ui.view.LoadingDialog2;
import com.qihoo360.accounts.ui.view.LoginController;

public class DialogUtils {

    /**
     * One timer shared by every caller, so a new countdown cancels the one still running, even if
     * it drives a different button.
     */
    private static CountDownTimer smsCountDownTimer;

    /**
     * Builds a non-cancelable loading dialog whose text depends on type and whose width comes from
     * getDialogWidth. It shows the dialog and returns it, or returns null if the activity is
     * already finishing, so callers must allow for null.
     */
    public static LoadingDialog2 showLoadingDialog(Context context, int type) {
        View mLoginLayout = ((Activity) context).getLayoutInflater().inflate(LayoutRes.qihoo_accounts_dialog_doing, null, false);
        View mRotateLayout = mLoginLayout.findViewById(IdRes.dialog_rotate_layout);
        // The rotate layout is hidden here, but setupLoadingView makes it visible again right
        // away, so it always ends up shown.
        mRotateLayout.setVisibility(View.GONE);
        setupLoadingView(context, type, mRotateLayout);
        LoadingDialog2 new_dialog = new LoadingDialog2(context, StyleRes.qihoo_accounts_dialog_style);
        // Only type 4 gets a 3000 ms delay passed to LoadingDialog2.setDelay.
        if (type == 4) {
            new_dialog.setDelay(3000);
        }
        new_dialog.setContentView(mLoginLayout);
        new_dialog.setCancelable(false);
        new_dialog.getWindow().setLayout(getDialogWidth(context), ViewGroup.LayoutParams.WRAP_CONTENT);
        if (!((Activity) context).isFinishing()) {
            new_dialog.show();
        } else {
            new_dialog = null;
        }
        return new_dialog;
    }

    /**
     * Sets the label from type: 1, 2, 3, 4, 5 and 7 each pick a string resource, and any other
     * value keeps the layout's own text. It then starts the rotation animation on the image.
     */
    private static void setupLoadingView(Context context, int type, View rotateLayout) {
        rotateLayout.setVisibility(View.VISIBLE);
        TextView rotateText = (TextView) rotateLayout.findViewById(IdRes.dialog_rotate_text);
        if (type == 1) {
            rotateText.setText(StringRes.qihoo_accounts_dialog_doing_login);
        } else if (type == 2) {
            rotateText.setText(StringRes.qihoo_accounts_dialog_doing_register);
        } else if (type == 3) {
            rotateText.setText(StringRes.qihoo_accounts_dialog_doing_commit);
        } else if (type == 5) {
            rotateText.setText(StringRes.qihoo_accounts_dialog_doing_send);
        } else if (type == 4) {
            rotateText.setText(StringRes.qihoo_accounts_dialog_doing_send_again);
        } else if (type == 7) {
            rotateText.setText(StringRes.qihoo_accounts_dialog_doing_loading);
        }
        Animation rotateAnim = AnimationUtils.loadAnimation(context, AnimRes.qihoo_accounts_logining_rotate);
        // A linear interpolator keeps the rotation at a constant speed instead of easing in and
        // out.
        rotateAnim.setInterpolator(new LinearInterpolator());
        ImageView rotate_image = (ImageView) rotateLayout.findViewById(IdRes.dialog_rotate_image);
        if (rotateAnim != null) {
            rotate_image.startAnimation(rotateAnim);
        }

    }

    /**
     * Starts the same rotation animation used by the loading dialog on an image the caller
     * supplies.
     */
    public static void startRotateAnimation(Context context, ImageView rotate_image) {
        Animation rotateAnim = AnimationUtils.loadAnimation(context, AnimRes.qihoo_accounts_logining_rotate);
        rotateAnim.setInterpolator(new LinearInterpolator());
        if (rotateAnim != null) {
            rotate_image.startAnimation(rotateAnim);
        }
    }

    /**
     * Builds the error dialog. One listener handles all three controls (title icon, cancel, OK),
     * so the caller must tell them apart by view. Button labels depend first on type and then on
     * code, and the text comes from prepareErrorText. The dialog is returned shown, or null if the
     * activity is finishing.
     */
    public static Dialog showErrorDialog(Context context, View.OnClickListener listener, int type, int category, int code, String message) {
        View mLoginLayout = ((Activity) context).getLayoutInflater().inflate(LayoutRes.qihoo_accounts_dialog_do_error, null, false);
        View mErrorTitleClose = mLoginLayout.findViewById(IdRes.add_accounts_dialog_error_title_icon);
        mErrorTitleClose.setOnClickListener(listener);
        Button mErrorCancelButton = (Button) mLoginLayout.findViewById(IdRes.add_accounts_dialog_error_cancel_btn);
        mErrorCancelButton.setOnClickListener(listener);
        Button mErrorOkButton = (Button) mLoginLayout.findViewById(IdRes.add_accounts_dialog_error_ok_btn);
        mErrorOkButton.setOnClickListener(listener);
        TextView mErrorTitle = (TextView) mLoginLayout.findViewById(IdRes.add_accounts_dialog_error_title_text);
        TextView mErrorMessage = (TextView) mLoginLayout.findViewById(IdRes.add_accounts_dialog_error_message_text);
        if (type == 6) {
            mErrorOkButton.setText(StringRes.qihoo_accounts_dialog_error_btn_confirm_active);
            mErrorCancelButton.setText(StringRes.qihoo_accounts_dialog_error_btn_cancel_active);
        }

        // The code checks run after the type-6 check, so for type 6 with code 201012, 201013,
        // 201014 or 20109 the code-specific labels replace the type-6 ones.
        if (code == 201012 || code == 201013) {
            mErrorOkButton.setText(StringRes.qihoo_accounts_dialog_error_btn_confirm_reg);
            mErrorCancelButton.setText(StringRes.qihoo_accounts_dialog_error_btn_cancel_reg);
        } else if (code == 201014) {
            mErrorOkButton.setText(StringRes.qihoo_accounts_dialog_error_btn_confirm_reg);
            mErrorCancelButton.setText(StringRes.qihoo_accounts_dialog_error_btn_cancel_reg);
        } else if (code == 20109) {
            mErrorOkButton.setText(StringRes.qihoo_accounts_dialog_error_btn_confirm_login_active);
            mErrorCancelButton.setText(StringRes.qihoo_accounts_dialog_error_btn_cancel_login_active);
        }

        // Must run before the next two lines, because it fills the static errorTitle and
        // errorMessage that they read.
        prepareErrorText(context, type, category, code, message);
        mErrorTitle.setText(errorTitle);
        mErrorMessage.setText(errorMessage);
        // For these codes the message is rebuilt as prefix + errorMessage + suffix, and only the
        // middle part is colored green. For example, a 2-char prefix and a 3-char account give a
        // span from 2 to 5.
        if (code == 201012 || code == 201013) {
            String status_default_first = context.getResources().getString(StringRes.qihoo_accounts_dialog_error_reg_mobile_message_default_first);
            String status_default_last = context.getResources().getString(StringRes.qihoo_accounts_dialog_error_reg_message_default_last);
            String account = errorMessage;
            String all = status_default_first + account + status_default_last;
            SpannableStringBuilder spannable = new SpannableStringBuilder(all);
            spannable.setSpan(new ForegroundColorSpan(context.getResources().getColor(ColorRes.qihoo_accounts_green)), status_default_first.length(), status_default_first.length() + account.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            mErrorMessage.setText(spannable);
        } else if (code == 201014) {
            String status_default_first = context.getResources().getString(StringRes.qihoo_accounts_dialog_error_reg_email_message_default_first);
            String status_default_last = context.getResources().getString(StringRes.qihoo_accounts_dialog_error_reg_message_default_last);
            String account = errorMessage;
            String all = status_default_first + account + status_default_last;
            SpannableStringBuilder spannable = new SpannableStringBuilder(all);
            spannable.setSpan(new ForegroundColorSpan(context.getResources().getColor(ColorRes.qihoo_accounts_green)), status_default_first.length(), status_default_first.length() + account.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            mErrorMessage.setText(spannable);
        }
        Dialog new_dialog = new Dialog(context, StyleRes.qihoo_accounts_dialog_style);
        // Touching outside does not close the dialog; the user has to use one of the three
        // controls.
        new_dialog.setCanceledOnTouchOutside(false);
        new_dialog.setContentView(mLoginLayout);
        new_dialog.getWindow().setLayout(getDialogWidth(context), ViewGroup.LayoutParams.WRAP_CONTENT);
        if (!((Activity) context).isFinishing()) {
            new_dialog.show();
        } else
            new_dialog = null;
        return new_dialog;
    }

    /**
     * Uses the same text rules as the dialog but shows only errorMessage as a long toast; the
     * title is computed but not shown.
     */
    public static void showErrorToast(Context context, int type, int category, int code, String message) {
        prepareErrorText(context, type, category, code, message);
        Toast mToast = Toast.makeText(context, errorMessage, Toast.LENGTH_LONG);
        mToast.show();
    }

    /**
     * Shared output of prepareErrorText. Each call replaces both values, so they are only valid
     * right after that call.
     */
    private static String errorTitle = "";
    private static String errorMessage = "";

    /**
     * Only some branches assign errorTitle; otherwise it is left empty. Type 6 also switches the
     * fallback message resource.
     */
    private static void prepareErrorText(Context context, int type, int category, int code, String message) {
        // Defaults to the general message resource; only type 6 switches it to the active-message
        // resource.
        int error_message_default = StringRes.qihoo_accounts_dialog_error_message_default;
        errorTitle = "";
        // The title is set only for type 2 with codes 201012, 201013 or 201014, for type 6, or for
        // code 20109. The code-20109 check runs last and wins over the others.
        if (type == 2) {
            if (code == 201012 || code == 201013) {
                errorTitle = context.getResources().getString(StringRes.qihoo_accounts_dialog_error_reg_title).toString();
            } else if (code == 201014) {
                errorTitle = context.getResources().getString(StringRes.qihoo_accounts_dialog_error_reg_title).toString();
            }
        } else if (type == 6) {
            errorTitle = context.getResources().getString(StringRes.qihoo_accounts_dialog_error_active_title).toString();
            error_message_default = StringRes.qihoo_accounts_dialog_error_message_active;
        }
        if (code == 20109) {
            errorTitle = context.getResources().getString(StringRes.qihoo_accounts_dialog_error_login_title).toString();
        }
        // For category 10000 a non-empty server message is shown as it is. An empty or null
        // message gives "[10000, code]" followed by the default text.
        if (category == 10000) {
            if (!TextUtils.isEmpty(message)) {
                errorMessage = message;
            } else {
                errorMessage = "[" + category + ", " + code + "]";
                errorMessage += context.getResources().getString(error_message_default);
            }
        } else if (category == 10001 || category == 10002) {
            // Categories 10001 and 10002 use errorCodeMessages. For example, code 20100 returns
            // the no_network string. An unknown code such as 99999 falls through and gives
            // "[10001, 99999]" plus the default text.
            for (int i = 0; i < errorCodeMessages.length; i++) {
                if (code == errorCodeMessages[i][0]) {
                    errorMessage = context.getResources().getString(errorCodeMessages[i][1]);
                    // Returns as soon as it finds the first match, so only the first row for a
                    // given code is used.
                    return;
                }
            }
            // code not in the table, display the default message
            errorMessage = "[" + category + ", " + code + "]";
            errorMessage += context.getResources().getString(error_message_default).toString();
        } else {
            errorMessage = "[" + category + ", " + code + "]";
            errorMessage += context.getResources().getString(error_message_default).toString();
        }
    }

    /**
     * Zero means the width is not computed yet. Once set, the value is reused for every later
     * dialog in the process.
     */
    private static int cached_dialog_width;

    /**
     * Computes the width once through resize and then returns the cached value. Later changes in
     * screen width are not picked up.
     */
    private static int getDialogWidth(Context context) {
        if (cached_dialog_width > 0) {
            return cached_dialog_width;
        }
        resize(context);
        return cached_dialog_width;
    }

    private static void resize(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Screen width minus a 20 dp margin on each side, with the margin truncated to whole
        // pixels. For example, 1080 px at density 3.0 gives 1080 - 60*2 = 960.
        cached_dialog_width = dm.widthPixels - (int) (dm.density * 20) * 2;
    }

    /**
     * Pairs of error code and string resource, searched in order by prepareErrorText for
     * categories 10001 and 10002.
     */
    private static final int[][] errorCodeMessages = new int[][]{
            {20001,
                    StringRes.qihoo_accounts_dialog_error_bad_data},
            {20002,
                    StringRes.qihoo_accounts_dialog_error_bad_data},
            {20003,
                    StringRes.qihoo_accounts_dialog_error_no_captcha},
            {20004,
                    StringRes.qihoo_accounts_dialog_error_no_captcha},
            {20005,
                    StringRes.qihoo_accounts_dialog_error_up_reg_cannot_send},
            {20012,
                    StringRes.qihoo_accounts_dialog_error_out_of_valid_time},
            {20016,
                    StringRes.qihoo_accounts_dialog_error_empty_captcha},
            {20017,
                    StringRes.qihoo_accounts_dialog_error_ssl_exception},
            {20100,
                    StringRes.qihoo_accounts_dialog_error_no_network},
            {20101,
                    StringRes.qihoo_accounts_dialog_error_trans_data},
            {20102,
                    StringRes.qihoo_accounts_dialog_error_trans_data},
            {20103,
                    StringRes.qihoo_accounts_dialog_error_connect_timeout},
            {20104,
                    StringRes.qihoo_accounts_dialog_error_trans_timeout},
            {20105,
                    StringRes.qihoo_accounts_dialog_error_http_error},
            {20108,
                    StringRes.qihoo_accounts_dialog_error_message_active},
            {201010,
                    StringRes.qihoo_accounts_register_error_license},
            {20107,
                    StringRes.qihoo_accounts_dialog_error_trans_data},
            {20109,
                    StringRes.qihoo_accounts_login_error_active_email},
            {201011,
                    StringRes.qihoo_accounts_image_captcha_error}
    };

    /**
     * Pairs of validation result and string resource. A resource of 0 marks the valid result, and
     * checkValidationResult returns true for it without a toast.
     */
    private static final int[][] passwordErrorMessages = new int[][]{
            {0, 0},// 合法密码
            {1, StringRes.qihoo_accounts_valid_password_error_null},
            {2, StringRes.qihoo_accounts_valid_password_error_blankspace},
            {3, StringRes.qihoo_accounts_valid_password_error_length_short},
            {4, StringRes.qihoo_accounts_valid_password_error_length_long},
            {5, StringRes.qihoo_accounts_valid_password_error_chinese},
            {6, StringRes.qihoo_accounts_valid_password_error_samechars},
            {7, StringRes.qihoo_accounts_valid_password_error_continuous},
            {8, StringRes.qihoo_accounts_valid_password_error_weak}
    };

    private static final int[][] phoneErrorMessages = new int[][]{
            {0, 0}, // 合法手机号
            {1, StringRes.qihoo_accounts_valid_phone_error_null},
            {2, StringRes.qihoo_accounts_valid_phone_error_blankspace},
            {3, StringRes.qihoo_accounts_valid_phone_error_no_number},
    };

    private static final int[][] emailErrorMessages = new int[][]{
            {0, 0}, // 合法邮箱
            {1, StringRes.qihoo_accounts_valid_email_error_null},
            {2, StringRes.qihoo_accounts_valid_email_error_blankspace},
            {3, StringRes.qihoo_accounts_valid_email_error_no_email}
    };

    /**
     * Maps the result of AccountValidator.checkPassword through the password table. A result that
     * is not in the table shows the password_error_null text and returns false.
     */
    public static boolean validatePassword(Context context, String password) {
        int validation_result = AccountValidator.checkPassword(password);
        return checkValidationResult(context, validation_result, passwordErrorMessages,
                StringRes.qihoo_accounts_valid_password_error_null);
    }

    /**
     * Length check only: an empty or null password maps to 2, shorter than 6 chars maps to 3, and
     * 6 or more returns true with no toast. For example, "abc" shows the length_short toast and
     * returns false.
     */
    public static boolean checkPasswordLength(Context context, String password) {
        int validation_result;
        if (!TextUtils.isEmpty(password)) {
            if (password.length() < 6) {
                validation_result = 3;
            } else {
                return true;
            }
        } else {
            validation_result = 2;
        }
        return checkValidationResult(context, validation_result,
                passwordErrorMessages, StringRes.qihoo_accounts_valid_password_error_blankspace);
    }

    /**
     * A name made only of whitespace counts as empty, so "   " shows the toast and returns false.
     */
    public static boolean validateLoginUsername(Context context, String username) {
        boolean validation_result = true;
        if (TextUtils.isEmpty(username.trim())) {
            // 用户名为空
            String errorMessage = context.getResources().getString(StringRes.qihoo_accounts_valid_login_error_empty_username);
            Toast register_result = Toast.makeText(context, errorMessage, Toast.LENGTH_LONG);
            register_result.show();
            validation_result = false;
        }
        return validation_result;
    }

    public static boolean validateEmail(Context context, String email) {
        int validation_result = AccountValidator.checkEmail(email);
        return checkValidationResult(context, validation_result, emailErrorMessages,
                StringRes.qihoo_accounts_valid_email_error_null);
    }

    public static boolean validatePhone(Context context, String phone) {
        int validation_result = AccountValidator.checkPhone(phone);
        return checkValidationResult(context, validation_result, phoneErrorMessages,
                StringRes.qihoo_accounts_valid_phone_error_null);
    }

    /**
     * Same check as validatePhone, but it shows no toast, so it can be used for silent state
     * checks.
     */
    public static boolean isPhoneValid(Context context, String phone) {
        int validation_result = AccountValidator.checkPhone(phone);
        if (validation_result == 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Finds the first row whose first column equals the result. A row with resource 0 returns
     * true. Any other row shows its string as a long toast and returns false. A result with no row
     * shows defaultMessage and returns false.
     */
    private static boolean checkValidationResult(Context context, int validation_result,
                                                 int[][] messages, int defaultMessage) {
        boolean result = false;
        for (int i = 0; i < messages.length; i++) {
            if (validation_result == messages[i][0]) {
                if (messages[i][1] == 0) {
                    result = true;
                } else {
                    String errorMessage = context.getResources().getString(messages[i][1]);
                    Toast mToast = Toast.makeText(context, errorMessage, Toast.LENGTH_LONG);
                    mToast.show();
                }
                return result;
            }
        }

        String errorMessage = context.getResources().getString(defaultMessage);
        Toast mToast = Toast.makeText(context, errorMessage, Toast.LENGTH_LONG);
        mToast.show();
        return result;
    }

    /**
     * Trims before the empty check, so a captcha made only of whitespace is rejected.
     */
    public static boolean validateCaptcha(Context context, String captchaString) {
        boolean result = true;
        if (TextUtils.isEmpty(captchaString.trim())) {
            // 验证码空
            String errorMessage = context.getResources().getString(StringRes.qihoo_accounts_image_captcha_null);
            Toast register_result = Toast.makeText(context, errorMessage, Toast.LENGTH_LONG);
            register_result.show();
            result = false;
        }
        return result;
    }

    /**
     * Same rule as validateCaptcha, but with the SMS-code message.
     */
    public static boolean validateSmsCode(Context context, String smsCode) {
        boolean result = true;
        if (TextUtils.isEmpty(smsCode.trim())) {
            // 验证码空
            String errorMessage = context.getResources().getString(StringRes.qihoo_accounts_sms_cdoe_null);
            Toast mToast = Toast.makeText(context, errorMessage, Toast.LENGTH_LONG);
            mToast.show();
            result = false;
        }
        return result;
    }

    /**
     * Does nothing for a null dialog or one that is not showing. A LoadingDialog2 is released
     * before it is dismissed.
     */
    public static void dismissDialog(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            if (dialog instanceof LoadingDialog2)
                ((LoadingDialog2) dialog).release();
            dialog.dismiss();
        }
    }

    /**
     * Like the one-argument version, but it also skips dismissing while the activity is finishing.
     * The context must be an Activity.
     */
    public static void dismissDialog(Context context, Dialog dialog) {
        if (dialog != null && !((Activity) context).isFinishing() && dialog.isShowing()) {
            if (dialog instanceof LoadingDialog2)
                ((LoadingDialog2) dialog).release();
            dialog.dismiss();
        }
    }

    /**
     * Null context or view returns quietly. Hiding uses the view's window token, so the view must
     * be attached to have an effect.
     */
    public static void hideSoftInput(Context context, View view) {
        if (context == null || view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Flags 0 ask for the soft keyboard with no special mode; the view should already have focus,
     * for example through requestFocusView.
     */
    public static void showSoftInput2(Context context, View view) {
        if (context == null || view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, 0);
    }

    /**
     * Starts the view intent only when IntentUtils.resolveIntent returns true for it; otherwise it
     * shows a toast and starts nothing.
     */
    public static void openInBrowser(Context context, String url) {
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        if (IntentUtils
                .resolveIntent(context, intent, true, true, "com.qihoo.browser")) {
            context.startActivity(intent);
        } else {
            Toast.makeText(
                    context,
                    context.getResources().getString(
                            StringRes.qihoo_accounts_valid_email_error_no_browser),
                    Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Reports a login at once through the controller's listener. Only accountName is taken from
     * the AccountInfo; the other constructor arguments are fixed literals.
     */
    public static void loginWithAccount(LoginController controller, Context context, AccountInfo account) {
        QihooAccount qihooAccount = new QihooAccount("noused",
                account.accountName, "noused", "noused", false, null);
        controller.getLoginListener().onLoginSuccess(context, qihooAccount);
    }


    /**
     * Opens the URL exactly as openInBrowser does.
     */
    public static void openUrl(Context context, String url) {
        openInBrowser(context, url);
    }

    /**
     * The three credential holders below are static, so a value set on one screen stays visible to
     * all callers until it is overwritten. The Context argument does not affect them.
     */
    private static String userName;

    public static void setUserName(Context context, String name) {
        userName = name;
    }

    public static String getUserName(Context context) {
        return userName;
    }

    private static String password;

    public static void setPassword(Context context, String name) {
        password = name;
    }

    public static String getPassword(Context context) {
        return password;
    }

    private static String captcha;

    public static void setCaptcha(Context context, String name) {
        captcha = name;
    }

    public static String getCaptcha(Context context) {
        return captcha;
    }

    /**
     * Making the view focusable in both modes first is needed, because requestFocus does not give
     * focus to a view that is not focusable.
     */
    public static void requestFocusView(View view) {
        if (view == null) {
            return;
        }
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.requestFocusFromTouch();
    }

    /**
     * Initializes DeviceUtils before the query and returns true only when getSimState returns 1.
     */
    public static boolean isSimReady(Context context) {
        DeviceUtils.init(context);
        return DeviceUtils.getSimState(context) == 1;
    }

    /**
     * Each call registers a new observer on the SMS provider, including its descendant URIs; it is
     * unregistered when the code field leaves its window, i.e. when its screen or dialog closes.
     */
    public static void observeSmsCode(final Context context, EditText smsCodeEditeText) {
        final SmsContentObserver smsContent = new SmsContentObserver(context,
                smsCodeEditeText);
        // Registers with notifyForDescendants set to true, so changes to any message URI under
        // this one reach the observer.
        Uri uri = Uri.parse("content://sms/");
        context.getContentResolver().registerContentObserver(uri, true,
                smsContent);
        // Only the detach callback does work; reattaching the field does not register a new
        // observer.
        smsCodeEditeText.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                context.getContentResolver().unregisterContentObserver(smsContent);
            }
        });
    }

    /**
     * Disables the button, cancels any running countdown, and starts a new 120-second countdown
     * with one-second ticks. The button is enabled again only when the timer finishes.
     */
    public static void startCountDown(Context context, Button smsSendButton) {
        smsSendButton.setClickable(false);
        smsSendButton.setEnabled(false);
        if (smsCountDownTimer != null) {
            smsCountDownTimer.cancel();
        }
        smsCountDownTimer = new SmsCountDownTimer(120 * 1000, 1 * 1000,
                smsSendButton, context).start();
    }

    /**
     * The account name is encoded with Uri.encode before it is appended, so characters such as '@'
     * or '&' cannot break the query string. The title and URL go to WebViewActivity as the "title"
     * and "url" extras.
     */
    public static void openFindPasswordWebView(Context context, String accountName) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("title",
                context.getResources().getString(StringRes.qihoo_accounts_webview_findpwd));
        intent.putExtra(
                "url",
                "https://i.360.cn/findpwdwap?client=app&skin="
                        + context.getResources().getString(
                        StringRes.qihoo_accounts_webview_findpwd_skin) + "&account="
                        + Uri.encode(accountName));
        context.startActivity(intent);
    }

    /**
     * Starts WebViewActivity with a fixed URL and a title taken from resources, with no account
     * data.
     */
    public static void openLicenseWebView(Context context) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("title",
                context.getResources().getString(StringRes.qihoo_accounts_webview_lisence));
        intent.putExtra("url",
                "https://i.360.cn/reg/protocol");
        context.startActivity(intent);
    }

    /**
     * Started for a result with the caller's request code, so the caller gets the outcome in
     * onActivityResult. The q, t and qid values are passed as the extras "Q", "T" and "qid" next
     * to the URL.
     */
    public static void openChangePasswordWebView(Activity activity, int tag_request_goto_account_center,
                                                 String q, String t, String qid) {
        Intent intent = new Intent(activity, WebViewActivity.class);
        intent.putExtra("title",
                activity.getResources().getString(StringRes.qihoo_accounts_webview_chpwd));
        intent.putExtra("url",
                "https://i.360.cn/profile/chuserpwdwap?client=app&appJumpNotify=1&isShowSuccess=1&skin="
                        + activity.getResources().getString(
                        StringRes.qihoo_accounts_webview_findpwd_skin)
        );
        intent.putExtra("Q", q);
        intent.putExtra("T", t);
        intent.putExtra("qid", qid);

        activity.startActivityForResult(intent, tag_request_goto_account_center);
    }
}
