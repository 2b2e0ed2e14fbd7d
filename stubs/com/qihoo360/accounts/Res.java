/*
 * Stand-in for the account SDK's Res: its resource ids by kind, as the app's generated R gives them
 * (the resources are in res/values/accounts.xml, res/layout/qihoo_accounts_*.xml and res/anim).
 */
package com.qihoo360.accounts;

public final class Res {
    public static final class AnimRes {
        public static final int qihoo_accounts_logining_rotate = R.anim.qihoo_accounts_logining_rotate;
    }

    public static final class ColorRes {
        public static final int qihoo_accounts_green = R.color.qihoo_accounts_green;
    }

    public static final class IdRes {
        public static final int add_accounts_dialog_error_cancel_btn = R.id.add_accounts_dialog_error_cancel_btn;
        public static final int add_accounts_dialog_error_message_text = R.id.add_accounts_dialog_error_message_text;
        public static final int add_accounts_dialog_error_ok_btn = R.id.add_accounts_dialog_error_ok_btn;
        public static final int add_accounts_dialog_error_title_icon = R.id.add_accounts_dialog_error_title_icon;
        public static final int add_accounts_dialog_error_title_text = R.id.add_accounts_dialog_error_title_text;
        public static final int dialog_rotate_image = R.id.dialog_rotate_image;
        public static final int dialog_rotate_layout = R.id.dialog_rotate_layout;
        public static final int dialog_rotate_text = R.id.dialog_rotate_text;
    }

    public static final class LayoutRes {
        public static final int qihoo_accounts_dialog_do_error = R.layout.qihoo_accounts_dialog_do_error;
        public static final int qihoo_accounts_dialog_doing = R.layout.qihoo_accounts_dialog_doing;
    }

    public static final class StringRes {
        public static final int qihoo_accounts_dialog_doing_commit = R.string.qihoo_accounts_dialog_doing_commit;
        public static final int qihoo_accounts_dialog_doing_loading = R.string.qihoo_accounts_dialog_doing_loading;
        public static final int qihoo_accounts_dialog_doing_login = R.string.qihoo_accounts_dialog_doing_login;
        public static final int qihoo_accounts_dialog_doing_register = R.string.qihoo_accounts_dialog_doing_register;
        public static final int qihoo_accounts_dialog_doing_send = R.string.qihoo_accounts_dialog_doing_send;
        public static final int qihoo_accounts_dialog_doing_send_again = R.string.qihoo_accounts_dialog_doing_send_again;
        public static final int qihoo_accounts_dialog_error_active_title = R.string.qihoo_accounts_dialog_error_active_title;
        public static final int qihoo_accounts_dialog_error_bad_data = R.string.qihoo_accounts_dialog_error_bad_data;
        public static final int qihoo_accounts_dialog_error_btn_cancel_active = R.string.qihoo_accounts_dialog_error_btn_cancel_active;
        public static final int qihoo_accounts_dialog_error_btn_cancel_login_active = R.string.qihoo_accounts_dialog_error_btn_cancel_login_active;
        public static final int qihoo_accounts_dialog_error_btn_cancel_reg = R.string.qihoo_accounts_dialog_error_btn_cancel_reg;
        public static final int qihoo_accounts_dialog_error_btn_confirm_active = R.string.qihoo_accounts_dialog_error_btn_confirm_active;
        public static final int qihoo_accounts_dialog_error_btn_confirm_login_active = R.string.qihoo_accounts_dialog_error_btn_confirm_login_active;
        public static final int qihoo_accounts_dialog_error_btn_confirm_reg = R.string.qihoo_accounts_dialog_error_btn_confirm_reg;
        public static final int qihoo_accounts_dialog_error_connect_timeout = R.string.qihoo_accounts_dialog_error_connect_timeout;
        public static final int qihoo_accounts_dialog_error_empty_captcha = R.string.qihoo_accounts_dialog_error_empty_captcha;
        public static final int qihoo_accounts_dialog_error_http_error = R.string.qihoo_accounts_dialog_error_http_error;
        public static final int qihoo_accounts_dialog_error_login_title = R.string.qihoo_accounts_dialog_error_login_title;
        public static final int qihoo_accounts_dialog_error_message_active = R.string.qihoo_accounts_dialog_error_message_active;
        public static final int qihoo_accounts_dialog_error_message_default = R.string.qihoo_accounts_dialog_error_message_default;
        public static final int qihoo_accounts_dialog_error_no_captcha = R.string.qihoo_accounts_dialog_error_no_captcha;
        public static final int qihoo_accounts_dialog_error_no_network = R.string.qihoo_accounts_dialog_error_no_network;
        public static final int qihoo_accounts_dialog_error_out_of_valid_time = R.string.qihoo_accounts_dialog_error_out_of_valid_time;
        public static final int qihoo_accounts_dialog_error_reg_email_message_default_first = R.string.qihoo_accounts_dialog_error_reg_email_message_default_first;
        public static final int qihoo_accounts_dialog_error_reg_message_default_last = R.string.qihoo_accounts_dialog_error_reg_message_default_last;
        public static final int qihoo_accounts_dialog_error_reg_mobile_message_default_first = R.string.qihoo_accounts_dialog_error_reg_mobile_message_default_first;
        public static final int qihoo_accounts_dialog_error_reg_title = R.string.qihoo_accounts_dialog_error_reg_title;
        public static final int qihoo_accounts_dialog_error_ssl_exception = R.string.qihoo_accounts_dialog_error_ssl_exception;
        public static final int qihoo_accounts_dialog_error_trans_data = R.string.qihoo_accounts_dialog_error_trans_data;
        public static final int qihoo_accounts_dialog_error_trans_timeout = R.string.qihoo_accounts_dialog_error_trans_timeout;
        public static final int qihoo_accounts_dialog_error_up_reg_cannot_send = R.string.qihoo_accounts_dialog_error_up_reg_cannot_send;
        public static final int qihoo_accounts_image_captcha_error = R.string.qihoo_accounts_image_captcha_error;
        public static final int qihoo_accounts_image_captcha_null = R.string.qihoo_accounts_image_captcha_null;
        public static final int qihoo_accounts_login_error_active_email = R.string.qihoo_accounts_login_error_active_email;
        public static final int qihoo_accounts_register_down_sms_captcha_send_click = R.string.qihoo_accounts_register_down_sms_captcha_send_click;
        public static final int qihoo_accounts_register_down_sms_captcha_send_time_first = R.string.qihoo_accounts_register_down_sms_captcha_send_time_first;
        public static final int qihoo_accounts_register_down_sms_captcha_send_time_last = R.string.qihoo_accounts_register_down_sms_captcha_send_time_last;
        public static final int qihoo_accounts_register_error_license = R.string.qihoo_accounts_register_error_license;
        public static final int qihoo_accounts_sms_cdoe_null = R.string.qihoo_accounts_sms_cdoe_null;
        public static final int qihoo_accounts_valid_email_error_blankspace = R.string.qihoo_accounts_valid_email_error_blankspace;
        public static final int qihoo_accounts_valid_email_error_no_browser = R.string.qihoo_accounts_valid_email_error_no_browser;
        public static final int qihoo_accounts_valid_email_error_no_email = R.string.qihoo_accounts_valid_email_error_no_email;
        public static final int qihoo_accounts_valid_email_error_null = R.string.qihoo_accounts_valid_email_error_null;
        public static final int qihoo_accounts_valid_login_error_empty_username = R.string.qihoo_accounts_valid_login_error_empty_username;
        public static final int qihoo_accounts_valid_password_error_blankspace = R.string.qihoo_accounts_valid_password_error_blankspace;
        public static final int qihoo_accounts_valid_password_error_chinese = R.string.qihoo_accounts_valid_password_error_chinese;
        public static final int qihoo_accounts_valid_password_error_continuous = R.string.qihoo_accounts_valid_password_error_continuous;
        public static final int qihoo_accounts_valid_password_error_length_long = R.string.qihoo_accounts_valid_password_error_length_long;
        public static final int qihoo_accounts_valid_password_error_length_short = R.string.qihoo_accounts_valid_password_error_length_short;
        public static final int qihoo_accounts_valid_password_error_null = R.string.qihoo_accounts_valid_password_error_null;
        public static final int qihoo_accounts_valid_password_error_samechars = R.string.qihoo_accounts_valid_password_error_samechars;
        public static final int qihoo_accounts_valid_password_error_weak = R.string.qihoo_accounts_valid_password_error_weak;
        public static final int qihoo_accounts_valid_phone_error_blankspace = R.string.qihoo_accounts_valid_phone_error_blankspace;
        public static final int qihoo_accounts_valid_phone_error_no_number = R.string.qihoo_accounts_valid_phone_error_no_number;
        public static final int qihoo_accounts_valid_phone_error_null = R.string.qihoo_accounts_valid_phone_error_null;
        public static final int qihoo_accounts_webview_chpwd = R.string.qihoo_accounts_webview_chpwd;
        public static final int qihoo_accounts_webview_findpwd = R.string.qihoo_accounts_webview_findpwd;
        public static final int qihoo_accounts_webview_findpwd_skin = R.string.qihoo_accounts_webview_findpwd_skin;
        public static final int qihoo_accounts_webview_lisence = R.string.qihoo_accounts_webview_lisence;
    }

    public static final class StyleRes {
        public static final int qihoo_accounts_dialog_style = R.style.qihoo_accounts_dialog_style;
    }
}
