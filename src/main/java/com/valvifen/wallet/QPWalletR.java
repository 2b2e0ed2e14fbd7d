/*
 * Gathers the wallet's resource ids from the SDK's generated R class into nested holder classes,
 * one per resource type, so code in this package can name a layout, view, string, colour or other
 * resource as QPWalletR.kind.name. Each holder copies its values from R into non-final static int
 * fields when that holder is first initialized, so the fields are ordinary variables rather than
 * compile-time constants. The styleable holder differs: its five int fields are literal indices
 * into the attribute array it also exposes, and that array is the only field declared final. No
 * methods are declared, so callers read the fields and pass them to platform lookups.
 */
package com.valvifen.wallet;

import com.valvifen.wallet.sdk.R;

/**
 * QPWalletR itself has no fields, and each nested holder initializes on its own. Reading one
 * layout field runs only the layout holder's initializer, which copies all of its entries at once;
 * the other holders stay untouched until one of their fields is first read.
 */
public class QPWalletR {

    /**
     * Style ids. Like every holder except styleable, its fields are not final, so they cannot
     * serve as case labels in a switch statement, and code that branches on one of these ids has
     * to compare with if statements instead.
     */
    public static final class style {
        public static int AppToast = R.style.AppToast;
        /**
         * The field name and the R.style name on the right are identical, as in every holder here
         * apart from the styleable indices. Keep both sides in step when a resource is renamed,
         * because callers compile against the left-hand name.
         */
        public static int GarvoTorCustomDialogTheme = R.style.GarvoTorCustomDialogTheme;
    }

    /**
     * Layout ids for inflation or setContentView. The ints carry no type, so the compiler accepts
     * an id from another holder wherever a layout is expected; only the holder name in the source
     * tells a layout id from a drawable or view id.
     */
    public static final class layout {
        public static int app_toast = R.layout.app_toast;
        public static int qp_wallet_bill_activity = R.layout.qp_wallet_bill_activity;
        public static int qp_wallet_checkcardno_activity = R.layout.qp_wallet_checkcardno_activity;
        public static int qp_wallet_index_activity = R.layout.qp_wallet_index_activity;
        /**
         * This is a layout id. The id holder separately lists titlebar and titlebar_title as view
         * ids, and a layout id and a view id with similar names are different numbers that cannot
         * stand in for each other.
         */
        public static int qp_wallet_titlebar = R.layout.qp_wallet_titlebar;
        public static int qp_wallet_withdraw_activity = R.layout.qp_wallet_withdraw_activity;
        /**
         * The two withdraw fragment layouts are separate resources from the withdraw activity
         * layout above. Each one has its own id and is inflated on its own.
         */
        public static int qp_wallet_withdraw_bindcard_fragment = R.layout.qp_wallet_withdraw_bindcard_fragment;
        public static int qp_wallet_withdraw_unbound_fragment = R.layout.qp_wallet_withdraw_unbound_fragment;
        public static int qp_wallet_captcha_activity = R.layout.qp_wallet_captcha_activity;
        public static int qp_wallet_auth_activity = R.layout.qp_wallet_auth_activity;
        public static int qp_wallet_bankcardpay_activity = R.layout.qp_wallet_bankcardpay_activity;
        public static int qp_wallet_pwdset_activity = R.layout.qp_wallet_pwdset_activity;
        public static int qp_wallet_pwdmanage_activity = R.layout.qp_wallet_pwdmanage_activity;
        public static int qp_wallet_pwdmodify_activity = R.layout.qp_wallet_pwdmodify_activity;
        public static int qp_wallet_payment_view = R.layout.qp_wallet_payment_view;
        public static int qp_wallet_phonepwd_actionsheet_keyboard = R.layout.qp_wallet_phonepwd_actionsheet_keyboard;
        public static int qp_wallet_index_overlay_more = R.layout.qp_wallet_index_overlay_more;
        public static int qp_wallet_sms_dialog = R.layout.qp_wallet_sms_dialog;
        /**
         * The three state layouts share the state_ prefix with the view ids state_state,
         * btn_state_retry, tv_state_error and tv_state_empty and with the qp_wallet_state_
         * strings. Renaming one of these groups does not rename the others.
         */
        public static int qp_wallet_state_empty = R.layout.qp_wallet_state_empty;
        public static int qp_wallet_state_error = R.layout.qp_wallet_state_error;
        public static int qp_wallet_state_loading = R.layout.qp_wallet_state_loading;
        public static int qp_wallet_verify_phone_pwd_fragment = R.layout.qp_wallet_verify_phone_pwd_fragment;
        public static int qp_wallet_modify_phone_pwd_fragment = R.layout.qp_wallet_modify_phone_pwd_fragment;
        public static int qp_wallet_retrievephonepwd_activity = R.layout.qp_wallet_retrievephonepwd_activity;
        public static int qp_wallet_web_activity = R.layout.qp_wallet_web_activity;
        public static int qp_wallet_managebankcard_activity = R.layout.qp_wallet_managebankcard_activity;
        public static int qp_wallet_unbindbankcard_activity = R.layout.qp_wallet_unbindbankcard_activity;
        /**
         * The _cen suffix on these three entries is part of the resource name and must be kept as
         * written, because each field reads the R.layout member of exactly the same name.
         */
        public static int qp_wallet_billrecord_fragment_cen = R.layout.qp_wallet_billrecord_fragment_cen;
        public static int qp_wallet_billrecord_detail_activity_cen = R.layout.qp_wallet_billrecord_detail_activity_cen;
        public static int qp_wallet_billrecord_list_item_cen = R.layout.qp_wallet_billrecord_list_item_cen;
        public static int qp_wallet_charge_activity = R.layout.qp_wallet_charge_activity;
        public static int qp_wallet_pay_result_activity = R.layout.qp_wallet_pay_result_activity;
        public static int qp_wallet_withdraw_result_activity = R.layout.qp_wallet_withdraw_result_activity;
        public static int qp_wallet_titlecontent_dialog = R.layout.qp_wallet_titlecontent_dialog;
        public static int qp_wallet_pay_dialog = R.layout.qp_wallet_pay_dialog;
        public static int qp_wallet_bindcard_view = R.layout.qp_wallet_bindcard_view;
    }

    /**
     * Drawable ids. The class holds no mapping from card data to any of the bank icon entries
     * below. It only exposes their ids, so choosing an icon for a card, including the entry whose
     * name ends in other, happens wherever these fields are read.
     */
    public static final class drawable {
        public static int qihoo_pay_frame_img_loading_small_bar = R.drawable.qihoo_pay_frame_img_loading_small_bar;
        public static int qihoo_pay_frame_img_loading_small_board = R.drawable.qihoo_pay_frame_img_loading_small_board;
        public static int qihoo_pay_plugin_img_bankicon_abc = R.drawable.qihoo_pay_plugin_img_bankicon_abc;
        public static int qihoo_pay_plugin_img_bankicon_bcm = R.drawable.qihoo_pay_plugin_img_bankicon_bcm;
        public static int qihoo_pay_plugin_img_bankicon_bob = R.drawable.qihoo_pay_plugin_img_bankicon_bob;
        public static int qihoo_pay_plugin_img_bankicon_boc = R.drawable.qihoo_pay_plugin_img_bankicon_boc;
        public static int qihoo_pay_plugin_img_bankicon_bos = R.drawable.qihoo_pay_plugin_img_bankicon_bos;
        public static int qihoo_pay_plugin_img_bankicon_ccb = R.drawable.qihoo_pay_plugin_img_bankicon_ccb;
        public static int qihoo_pay_plugin_img_bankicon_ceb = R.drawable.qihoo_pay_plugin_img_bankicon_ceb;
        public static int qihoo_pay_plugin_img_bankicon_cib = R.drawable.qihoo_pay_plugin_img_bankicon_cib;
        public static int qihoo_pay_plugin_img_bankicon_cmb = R.drawable.qihoo_pay_plugin_img_bankicon_cmb;
        public static int qihoo_pay_plugin_img_bankicon_cmbc = R.drawable.qihoo_pay_plugin_img_bankicon_cmbc;
        public static int qihoo_pay_plugin_img_bankicon_ecitic = R.drawable.qihoo_pay_plugin_img_bankicon_ecitic;
        public static int qihoo_pay_plugin_img_bankicon_gdb = R.drawable.qihoo_pay_plugin_img_bankicon_gdb;
        public static int qihoo_pay_plugin_img_bankicon_hxb = R.drawable.qihoo_pay_plugin_img_bankicon_hxb;
        public static int qihoo_pay_plugin_img_bankicon_hzbank = R.drawable.qihoo_pay_plugin_img_bankicon_hzbank;
        public static int qihoo_pay_plugin_img_bankicon_icbc = R.drawable.qihoo_pay_plugin_img_bankicon_icbc;
        public static int qihoo_pay_plugin_img_bankicon_njcb = R.drawable.qihoo_pay_plugin_img_bankicon_njcb;
        public static int qihoo_pay_plugin_img_bankicon_other = R.drawable.qihoo_pay_plugin_img_bankicon_other;
        public static int qihoo_pay_plugin_img_bankicon_pingan = R.drawable.qihoo_pay_plugin_img_bankicon_pingan;
        public static int qihoo_pay_plugin_img_bankicon_psbc = R.drawable.qihoo_pay_plugin_img_bankicon_psbc;
        public static int qihoo_pay_plugin_img_bankicon_spdb = R.drawable.qihoo_pay_plugin_img_bankicon_spdb;
        /**
         * This drawable shares its overlay_more name with the layout qp_wallet_index_overlay_more,
         * but it lives in a different holder and has a different id.
         */
        public static int qp_wallet_bg_index_overlay_more = R.drawable.qp_wallet_bg_index_overlay_more;
        public static int qp_wallet_bg_list_item = R.drawable.qp_wallet_bg_list_item;
        public static int qp_wallet_bg_dialog = R.drawable.qp_wallet_bg_dialog;
        public static int qp_wallet_bg_edittext = R.drawable.qp_wallet_bg_edittext;
        /**
         * The plain footer drawable and its nor and press variants are three separate ids.
         * Changing the entry for one does not affect the other two.
         */
        public static int qp_wallet_bg_footer = R.drawable.qp_wallet_bg_footer;
        public static int qp_wallet_bg_footer_nor = R.drawable.qp_wallet_bg_footer_nor;
        public static int qp_wallet_bg_footer_press = R.drawable.qp_wallet_bg_footer_press;
        /**
         * The general button selector and the disable, normal and press drawables listed a few
         * entries below are four independent ids. Each one must be kept in step with its own
         * R.drawable member.
         */
        public static int qp_wallet_btn_general_selector = R.drawable.qp_wallet_btn_general_selector;
        public static int qp_wallet_btn_titlebar_back = R.drawable.qp_wallet_btn_titlebar_back;
        public static int qp_wallet_btn_titlebar_more = R.drawable.qp_wallet_btn_titlebar_more;
        public static int qp_wallet_toast_frame = R.drawable.qp_wallet_toast_frame;
        public static int qp_wallet_btn_general_disable = R.drawable.qp_wallet_btn_general_disable;
        public static int qp_wallet_btn_general_normal = R.drawable.qp_wallet_btn_general_normal;
        public static int qp_wallet_btn_general_press = R.drawable.qp_wallet_btn_general_press;
        public static int qp_wallet_add_bankcard_item_selector = R.drawable.qp_wallet_add_bankcard_item_selector;
        public static int qp_wallet_img_header_feature_external_gray = R.drawable.qp_wallet_img_header_feature_external_gray;
        public static int qp_wallet_img_header_feature_internal_gray = R.drawable.qp_wallet_img_header_feature_internal_gray;
        public static int qp_wallet_bg_overlay_item_selector = R.drawable.qp_wallet_bg_overlay_item_selector;
        public static int qp_wallet_font_withdraw_selector = R.drawable.qp_wallet_font_withdraw_selector;
        public static int qp_wallet_img_bill_upload = R.drawable.qp_wallet_img_bill_upload;
        public static int qp_wallet_img_state_empty = R.drawable.qp_wallet_img_state_empty;
        /**
         * As with the general button, the withdraw and resend buttons each list a normal, a press
         * and a selector drawable as three separate ids.
         */
        public static int qp_wallet_btn_withdraw_normal = R.drawable.qp_wallet_btn_withdraw_normal;
        public static int qp_wallet_btn_withdraw_press = R.drawable.qp_wallet_btn_withdraw_press;
        public static int qp_wallet_btn_withdraw_selector = R.drawable.qp_wallet_btn_withdraw_selector;
        public static int qp_wallet_img_state_refresh = R.drawable.qp_wallet_img_state_refresh;
        public static int qp_wallet_img_index_wallet = R.drawable.qp_wallet_img_index_wallet;
        public static int qp_wallet_btn_resend_normal = R.drawable.qp_wallet_btn_resend_normal;
        public static int qp_wallet_btn_resend_press = R.drawable.qp_wallet_btn_resend_press;
        public static int qp_wallet_btn_resend_selector = R.drawable.qp_wallet_btn_resend_selector;
        public static int qp_wallet_img_paydialog_arrow = R.drawable.qp_wallet_img_paydialog_arrow;
        /**
         * The titlebar press drawable and the plain titlebar drawable below it are distinct ids.
         * Neither is the same as the titlebar layout or the titlebar view id.
         */
        public static int qp_wallet_btn_titlebar_press = R.drawable.qp_wallet_btn_titlebar_press;
        public static int qp_wallet_btn_titlebar = R.drawable.qp_wallet_btn_titlebar;
        public static int qp_wallet_img_arrow_bankcard = R.drawable.qp_wallet_img_arrow_bankcard;
        /**
         * The left, right and whole dialog button drawables each have their own id. This holder
         * does not record which dialog layout uses which of them.
         */
        public static int qp_wallet_btn_dialog_left_nor = R.drawable.qp_wallet_btn_dialog_left_nor;
        public static int qp_wallet_btn_dialog_right_nor = R.drawable.qp_wallet_btn_dialog_right_nor;
        public static int qp_wallet_btn_dialog_whole_nor = R.drawable.qp_wallet_btn_dialog_whole_nor;
    }

    /**
     * View ids. They identify views inside inflated layouts, so findViewById finds one only when
     * the current view hierarchy contains a view with that id and returns null otherwise. Nothing
     * here links an id to the layout that declares it.
     */
    public static final class id {
        public static int fl_bill = R.id.fl_bill;
        public static int titlebar_title = R.id.titlebar_title;
        public static int ll_bind_bankcard = R.id.ll_bind_bankcard;
        public static int cb_withdraw_protocol = R.id.cb_withdraw_protocol;
        public static int tv_withdraw_hint = R.id.tv_withdraw_hint;
        public static int qpet_withdraw_amount = R.id.qpet_withdraw_amount;
        public static int keyboard = R.id.keyboard;
        public static int ll_pay_result_amount = R.id.ll_pay_result_amount;
        public static int ll_paydialog_pwd = R.id.ll_paydialog_pwd;
        public static int rl_paydialog_balance = R.id.rl_paydialog_balance;
        public static int ly_withdraw_balance = R.id.ly_withdraw_balance;
        public static int tv_withdraw_balance = R.id.tv_withdraw_balance;
        /**
         * The spelling banlance must match R.id exactly. Correcting it only here breaks
         * compilation; the resource itself has to be renamed at the same time.
         */
        public static int tv_index_banlance = R.id.tv_index_banlance;
        public static int btn_withdraw = R.id.btn_withdraw;
        public static int ll_index_overlay_bill = R.id.ll_index_overlay_bill;
        public static int btn_auth = R.id.btn_auth;
        public static int qpet_auth_id = R.id.qpet_auth_id;
        public static int qpet_auth_name = R.id.qpet_auth_name;
        public static int btn_captcha_resend = R.id.btn_captcha_resend;
        public static int fl_withdraw = R.id.fl_withdraw;
        public static int qpet_bankcardpay_name = R.id.qpet_bankcardpay_name;
        public static int qpet_bankcardpay_id = R.id.qpet_bankcardpay_id;
        public static int qpet_bankcardpay_no = R.id.qpet_bankcardpay_no;
        /**
         * A single id can appear in several layouts. findViewById then returns the first match in
         * the hierarchy it searches, so this holder alone cannot say which view will be found.
         */
        public static int stateview = R.id.stateview;
        public static int qpet_bankcardpay_date = R.id.qpet_bankcardpay_date;
        public static int qpet_bankcardpay_cvv2 = R.id.qpet_bankcardpay_cvv2;
        public static int qpet_bankcardpay_phone = R.id.qpet_bankcardpay_phone;
        public static int btn_pay = R.id.btn_pay;
        public static int ll_dialog_container = R.id.ll_dialog_container;
        public static int qpet_checkbankcardno_card = R.id.qpet_checkbankcardno_card;
        public static int view_bindbankcard_divider_top = R.id.view_bindbankcard_divider_top;
        public static int view_bindbankcard_check = R.id.view_bindbankcard_check;
        public static int iv_bindbankcard_icon = R.id.iv_bindbankcard_icon;
        public static int tv_bindbankcard_name = R.id.tv_bindbankcard_name;
        public static int tv_bindbankcard_lastno = R.id.tv_bindbankcard_lastno;
        public static int view_bindbankcard_arrow = R.id.view_bindbankcard_arrow;
        public static int view_bindbankcard_divider_bottom = R.id.view_bindbankcard_divider_bottom;
        /**
         * The withdraw result ids come in pairs by name: a tv_ text id for the amount, desc and
         * time, and an ll_ container id listed further down for each of them.
         */
        public static int tv_withdraw_result_amount = R.id.tv_withdraw_result_amount;
        public static int tv_withdraw_result_desc = R.id.tv_withdraw_result_desc;

        public static int tv_withdraw_result_time = R.id.tv_withdraw_result_time;
        public static int tv_pay_result_amount = R.id.tv_pay_result_amount;
        public static int tv_billdetail_amount_hint = R.id.tv_billdetail_amount_hint;
        public static int tv_billdetail_amount = R.id.tv_billdetail_amount;
        public static int ll_billdetail_status = R.id.ll_billdetail_status;
        public static int tv_billdetail_status = R.id.tv_billdetail_status;
        public static int view_billdetail_status = R.id.view_billdetail_status;
        public static int ll_billdetail_content = R.id.ll_billdetail_content;
        public static int ll_billdetail_amount = R.id.ll_billdetail_amount;
        public static int tv_billdetail_time = R.id.tv_billdetail_time;
        public static int ll_billdetail_multcontent = R.id.ll_billdetail_multcontent;

        public static int ll_retrieve_container = R.id.ll_retrieve_container;
        public static int v_pay_result = R.id.v_pay_result;
        /**
         * qprl_withdraw_add and qprl_withdraw_add_iv are two different view ids. The second is not
         * derived from the first, so each needs its own lookup.
         */
        public static int qprl_withdraw_add = R.id.qprl_withdraw_add;
        public static int qpet_withdraw_bankcard = R.id.qpet_withdraw_bankcard;
        public static int qpet_withdraw_cardphone = R.id.qpet_withdraw_cardphone;
        public static int qpet_withdraw_name = R.id.qpet_withdraw_name;
        public static int qpet_withdraw_id = R.id.qpet_withdraw_id;
        public static int qpbbc_withdraw = R.id.qpbbc_withdraw;
        public static int tv_withdraw_hint_bb = R.id.tv_withdraw_hint_bb;
        public static int tv_pay_amount_lab = R.id.tv_pay_amount_lab;
        public static int qpet_charge_amount = R.id.qpet_charge_amount;
        public static int btn_charge_charge = R.id.btn_charge_charge;
        public static int v_withdraw_result = R.id.v_withdraw_result;
        public static int ll_withdraw_result_amount = R.id.ll_withdraw_result_amount;
        public static int ll_withdraw_result_desc = R.id.ll_withdraw_result_desc;
        public static int ll_withdraw_result_time = R.id.ll_withdraw_result_time;
        public static int tv_dialog_title = R.id.tv_dialog_title;
        public static int tv_payment_name = R.id.tv_payment_name;
        public static int tv_paydialog_payment_name = R.id.tv_paydialog_payment_name;
        public static int tv_pay_result = R.id.tv_pay_result;
        public static int ll_dialog_content = R.id.ll_dialog_content;
        public static int qprl_withdraw_add_iv = R.id.qprl_withdraw_add_iv;

        public static int cb_payment_check = R.id.cb_payment_check;
        public static int refresh_bill = R.id.refresh_bill;
        public static int rl_paydialog_payment = R.id.rl_paydialog_payment;
        public static int iv_payment_icon = R.id.iv_payment_icon;
        public static int tv_pwd_lab = R.id.tv_pwd_lab;
        public static int cb_paydialog_balance_check = R.id.cb_paydialog_balance_check;
        public static int tv_payment_desc = R.id.tv_payment_desc;
        public static int tv_paydialog_payment_desc = R.id.tv_paydialog_payment_desc;
        public static int view_payment_divider_bottom = R.id.view_payment_divider_bottom;
        public static int btn_index_charge = R.id.btn_index_charge;
        /**
         * The spelling whitdraw must be kept as it stands, for the same reason as banlance above:
         * the name has to equal the R.id member it reads.
         */
        public static int btn_index_whitdraw = R.id.btn_index_whitdraw;
        public static int tv_paydialog_balance = R.id.tv_paydialog_balance;
        public static int tv_paydialog_amount = R.id.tv_paydialog_amount;
        public static int iv_paydialog_payment_icon = R.id.iv_paydialog_payment_icon;
        /**
         * By name, one container holds a single dialog button and another holds a cancel and a
         * confirm button. These are five independent ids, and nothing here decides which container
         * a dialog shows.
         */
        public static int ll_dialog_btn_single = R.id.ll_dialog_btn_single;
        public static int btn_dialog = R.id.btn_dialog;
        public static int ll_dialog_btn_double = R.id.ll_dialog_btn_double;
        public static int btn_dialog_cancel = R.id.btn_dialog_cancel;
        public static int btn_dialog_confirm = R.id.btn_dialog_confirm;
        public static int qpet_captcha = R.id.qpet_captcha;
        public static int tv_captcha_hint = R.id.tv_captcha_hint;
        /**
         * Each unbindbankcard limit text id has a matching rl_ container id for the day, month,
         * daymonth and bill limits. A new limit needs both ids added here as well as in R.
         */
        public static int tv_unbindbankcard_day_limit = R.id.tv_unbindbankcard_day_limit;
        public static int tv_bill_record_name = R.id.tv_bill_record_name;
        public static int tv_bill_record_time = R.id.tv_bill_record_time;
        public static int tv_bill_record_price = R.id.tv_bill_record_price;
        public static int tv_bill_record_refund = R.id.tv_bill_record_refund;
        public static int tv_withdraw_unbound_hint = R.id.tv_withdraw_unbound_hint;
        public static int qpet_tv_bankcard = R.id.qpet_tv_bankcard;
        public static int tv_index_hint = R.id.tv_index_hint;
        public static int tv_modify_phone_pwd_hint = R.id.tv_modify_phone_pwd_hint;
        public static int fl_pwdmodify = R.id.fl_pwdmodify;
        public static int btn_modify_phone_pwd = R.id.btn_modify_phone_pwd;
        public static int state_state = R.id.state_state;
        public static int btn_retrieve = R.id.btn_retrieve;
        public static int tv_withdraw_result_time_first = R.id.tv_withdraw_result_time_first;
        public static int tv_unbindbankcard_month_limit = R.id.tv_unbindbankcard_month_limit;
        public static int btn_pay_result = R.id.btn_pay_result;
        public static int tv_verify_phone_pwd_hint = R.id.tv_verify_phone_pwd_hint;
        public static int fl_pwd_layout = R.id.fl_pwd_layout;
        /**
         * The three bill tab ids for all, outcome and income are separate. Code that switches tabs
         * has to compare against each one in turn, because these fields cannot be switch labels.
         */
        public static int tv_bill_all = R.id.tv_bill_all;
        public static int tv_bill_outcome = R.id.tv_bill_outcome;
        public static int tv_bill_income = R.id.tv_bill_income;
        public static int btn_state_retry = R.id.btn_state_retry;
        public static int tv_mybankcard_hint = R.id.tv_mybankcard_hint;

        public static int btn_withdraw_result = R.id.btn_withdraw_result;

        public static int fl_pwdset = R.id.fl_pwdset;
        public static int tv_paydialog_can_balance = R.id.tv_paydialog_can_balance;
        public static int pwdv_modify_phone_pwd = R.id.pwdv_modify_phone_pwd;
        public static int btn_unbind = R.id.btn_unbind;
        public static int ll_index_overlay_passwordmanager = R.id.ll_index_overlay_passwordmanager;
        /**
         * view_title_back and btn_title_back, listed a few entries apart, are different ids, so
         * finding one never returns the view with the other id.
         */
        public static int view_title_back = R.id.view_title_back;
        public static int tv_title_name = R.id.tv_title_name;
        public static int rl_pwdmanage_retrieve = R.id.rl_pwdmanage_retrieve;
        public static int rl_pwdmanage_modify = R.id.rl_pwdmanage_modify;
        public static int pwdv_verify_phone_pwd = R.id.pwdv_verify_phone_pwd;
        public static int btn_captcha_verify = R.id.btn_captcha_verify;
        public static int wv_web = R.id.wv_web;
        public static int pwdv_paydialog_pwd = R.id.pwdv_paydialog_pwd;
        public static int btn_title_back = R.id.btn_title_back;
        public static int btn_checkbankcardno = R.id.btn_checkbankcardno;
        public static int tv_unbindbankcard_daymonth_limit = R.id.tv_unbindbankcard_daymonth_limit;
        public static int btn_verify_phone_pwd = R.id.btn_verify_phone_pwd;
        public static int rl_unbindbankcard_bill_limit = R.id.rl_unbindbankcard_bill_limit;
        public static int ll_title_right = R.id.ll_title_right;
        public static int sv_mybankcard = R.id.sv_mybankcard;
        public static int tv_unbindbankcard_bill_limit = R.id.tv_unbindbankcard_bill_limit;
        public static int ll_title_custom = R.id.ll_title_custom;
        public static int rl_unbindbankcard_day_limit = R.id.rl_unbindbankcard_day_limit;
        public static int v_paydialog_divider = R.id.v_paydialog_divider;
        public static int rl_unbindbankcard_month_limit = R.id.rl_unbindbankcard_month_limit;
        public static int iv_dialog_back = R.id.iv_dialog_back;
        public static int ll_index_overlay_mybankcard = R.id.ll_index_overlay_mybankcard;
        public static int rl_unbindbankcard_daymonth_limit = R.id.rl_unbindbankcard_daymonth_limit;
        public static int tv_faq = R.id.tv_faq;
        /**
         * The debit and credit bank card sections each have a container id and a hint id,
         * alongside a general tv_mybankcard_hint listed earlier.
         */
        public static int ll_mybankcard_container_debit = R.id.ll_mybankcard_container_debit;
        public static int titlebar = R.id.titlebar;
        public static int ll_mybankcard_container_credit = R.id.ll_mybankcard_container_credit;
        public static int tv_mybankcard_hint_credit = R.id.tv_mybankcard_hint_credit;
        public static int tv_mybankcard_hint_debit = R.id.tv_mybankcard_hint_debit;
        public static int tv_protocol = R.id.tv_protocol;
        public static int tv_state_error = R.id.tv_state_error;
        public static int tv_state_empty = R.id.tv_state_empty;
        public static int tv_bankcardpay_hint = R.id.tv_bankcardpay_hint;

    }

    /**
     * String ids, not text. Turning one into a String needs a Context or Resources lookup, and
     * concatenating the int into text yields its digits instead of the message.
     */
    public static final class string {
        public static int qp_wallet_password_modify_hint = R.string.qp_wallet_password_modify_hint;
        public static int qp_wallet_next = R.string.qp_wallet_next;
        public static int qp_wallet_bill = R.string.qp_wallet_bill;
        public static int qp_wallet_done = R.string.qp_wallet_done;
        public static int qp_wallet_password_phonepwd_retrieve = R.string.qp_wallet_password_phonepwd_retrieve;
        public static int qp_wallet_password_phonepwd_modify = R.string.qp_wallet_password_phonepwd_modify;
        public static int qp_wallet_mybankcard_unbind = R.string.qp_wallet_mybankcard_unbind;
        /**
         * Each entry ending in _invalid is a separate message id. The class does not tie any of
         * them to the input field or check it describes.
         */
        public static int qp_wallet_pay_creditdate_invalid = R.string.qp_wallet_pay_creditdate_invalid;
        public static int qihoo_pay_frame_dialog_confirm = R.string.qihoo_pay_frame_dialog_confirm;
        public static int qihoo_pay_frame_dialog_cancel = R.string.qihoo_pay_frame_dialog_cancel;

        public static int qp_wallet_withdraw = R.string.qp_wallet_withdraw;
        public static int qp_wallet_index_support = R.string.qp_wallet_index_support;
        public static int qp_wallet_pay_name_hint = R.string.qp_wallet_pay_name_hint;
        public static int qp_wallet_pay_name_invalid = R.string.qp_wallet_pay_name_invalid;
        public static int qp_wallet_password_set_first = R.string.qp_wallet_password_set_first;

        public static int qp_wallet_pay_cardno_hint = R.string.qp_wallet_pay_cardno_hint;
        public static int qp_wallet_password_phonepwd_set = R.string.qp_wallet_password_phonepwd_set;

        public static int qp_wallet_pay_date_hint = R.string.qp_wallet_pay_date_hint;
        public static int qp_wallet_password_modify_success = R.string.qp_wallet_password_modify_success;
        public static int qp_wallet_pay_id_hint = R.string.qp_wallet_pay_id_hint;
        public static int qp_wallet_password_reset_success = R.string.qp_wallet_password_reset_success;
        public static int qp_wallet_passwordmanager = R.string.qp_wallet_passwordmanager;
        public static int qp_wallet_pay_cvv2_hint = R.string.qp_wallet_pay_cvv2_hint;
        public static int qp_wallet_pay_phone_hint = R.string.qp_wallet_pay_phone_hint;
        public static int qp_wallet_pay_bankcard_credit = R.string.qp_wallet_pay_bankcard_credit;
        public static int qp_wallet_pay_sms_success = R.string.qp_wallet_pay_sms_success;

        public static int qp_wallet_pay_result = R.string.qp_wallet_pay_result;
        public static int qp_wallet_pay_failed = R.string.qp_wallet_pay_failed;
        public static int qp_wallet_state_error_empty = R.string.qp_wallet_state_error_empty;
        public static int qp_wallet_captcha_inputhint = R.string.qp_wallet_captcha_inputhint;
        public static int qp_wallet_pay_state_cancel = R.string.qp_wallet_pay_state_cancel;
        public static int qp_wallet_pay_bankcard_debit = R.string.qp_wallet_pay_bankcard_debit;
        public static int qp_wallet_app_name = R.string.qp_wallet_app_name;
        /**
         * Only the id of a string resource. The text it names is read from resources at run time,
         * so the value of this field reveals nothing about that text.
         */
        public static int qp_wallet_mpack_version = R.string.qp_wallet_mpack_version;
        public static int qp_wallet_index_banlance = R.string.qp_wallet_index_banlance;
        public static int qp_wallet_captcha_invalid = R.string.qp_wallet_captcha_invalid;
        public static int qp_wallet_charge_amount_hint = R.string.qp_wallet_charge_amount_hint;
        public static int qp_wallet_pay_result_title = R.string.qp_wallet_pay_result_title;
        public static int qp_wallet_captcha = R.string.qp_wallet_captcha;
        public static int qp_wallet_auth = R.string.qp_wallet_auth;
        public static int qp_wallet_withdraw_amount_hint = R.string.qp_wallet_withdraw_amount_hint;
        public static int qp_wallet_mybankcard_hint_unbind = R.string.qp_wallet_mybankcard_hint_unbind;
        public static int qp_wallet_pay_id_invalid = R.string.qp_wallet_pay_id_invalid;
        public static int qp_wallet_pay_rebind_giveup = R.string.qp_wallet_pay_rebind_giveup;
        public static int qp_wallet_error_sign_invalid = R.string.qp_wallet_error_sign_invalid;
        public static int qp_wallet_pay_timeout = R.string.qp_wallet_pay_timeout;
        /**
         * The password_set strings named nosame, first and second are three separate ids. Which
         * one is shown, and when, is decided by the code that reads them.
         */
        public static int qp_wallet_password_set_nosame = R.string.qp_wallet_password_set_nosame;
        public static int qp_wallet_pay_bankcardno_invalid = R.string.qp_wallet_pay_bankcardno_invalid;
        public static int qp_wallet_retrieve_title = R.string.qp_wallet_retrieve_title;
        public static int qp_wallet_password_invalid = R.string.qp_wallet_password_invalid;
        public static int qp_wallet_password_toosimple = R.string.qp_wallet_password_toosimple;
        public static int qp_wallet_state_loading = R.string.qp_wallet_state_loading;
        public static int qp_wallet_error_data_invalid = R.string.qp_wallet_error_data_invalid;
        public static int qp_wallet_pay_giveup = R.string.qp_wallet_pay_giveup;
        public static int qp_wallet_password_set_second = R.string.qp_wallet_password_set_second;
        public static int qp_wallet_mybankcard = R.string.qp_wallet_mybankcard;
        public static int qp_wallet_withdraw_bankcard_hint = R.string.qp_wallet_withdraw_bankcard_hint;
        public static int qp_wallet_error_account_invalid = R.string.qp_wallet_error_account_invalid;
        public static int qp_wallet_charge = R.string.qp_wallet_charge;
        public static int qp_wallet_protocol = R.string.qp_wallet_protocol;
        public static int qp_wallet_withdraw_result = R.string.qp_wallet_withdraw_result;
        public static int qp_wallet_faq = R.string.qp_wallet_faq;
        public static int qp_wallet_withdraw_giveup = R.string.qp_wallet_withdraw_giveup;

        public static int qp_wallet_withdraw_name_hint = R.string.qp_wallet_withdraw_name_hint;
        public static int qp_wallet_platform = R.string.qp_wallet_platform;
        public static int qp_wallet_mybankcard_unbind_hint = R.string.qp_wallet_mybankcard_unbind_hint;
        public static int qp_wallet_state_error_hint = R.string.qp_wallet_state_error_hint;
        public static int qp_wallet_state_error_retry = R.string.qp_wallet_state_error_retry;
        public static int qp_wallet_retrieve_hint = R.string.qp_wallet_retrieve_hint;
        public static int qp_wallet_pay_mobile_invalid = R.string.qp_wallet_pay_mobile_invalid;
        public static int qp_wallet_withdraw_id_hint = R.string.qp_wallet_withdraw_id_hint;
        public static int qp_wallet_pay_creditcvv2_invalid = R.string.qp_wallet_pay_creditcvv2_invalid;
        public static int qp_wallet_withdraw_auth = R.string.qp_wallet_withdraw_auth;
        public static int qp_wallet_withdraw_protocol = R.string.qp_wallet_withdraw_protocol;

        public static int qp_wallet_pay_amount_invalid = R.string.qp_wallet_pay_amount_invalid;
        public static int qp_wallet_pay_title_add = R.string.qp_wallet_pay_title_add;
        public static int qp_wallet_pay_title_hint_bankcardno = R.string.qp_wallet_pay_title_hint_bankcardno;
        public static int qp_wallet_pay_title_hint_bankpay = R.string.qp_wallet_pay_title_hint_bankpay;
        public static int qp_wallet_pay_title_hint_bankpay_rebind = R.string.qp_wallet_pay_title_hint_bankpay_rebind;
        public static int qp_wallet_withdraw_verifyauth = R.string.qp_wallet_withdraw_verifyauth;
        public static int qp_wallet_withdraw_verifyphonepwd = R.string.qp_wallet_withdraw_verifyphonepwd;
    }

    /**
     * Dimension ids. Resources.getDimension returns a float already scaled for the device density,
     * while getDimensionPixelSize returns whole pixels, so the same id can give slightly different
     * numbers through the two calls.
     */
    public static final class dimen {
        public static int qihoo_pay_frame_dialog_font_message = R.dimen.qihoo_pay_frame_dialog_font_message;
        public static int qihoo_pay_frame_dialog_margin = R.dimen.qihoo_pay_frame_dialog_margin;
        public static int qp_wallet_bankcard_choose_height = R.dimen.qp_wallet_bankcard_choose_height;
        public static int qp_wallet_bankcard_choose_width = R.dimen.qp_wallet_bankcard_choose_width;
        public static int qp_wallet_bill_tab_height = R.dimen.qp_wallet_bill_tab_height;
        public static int qp_wallet_dialog_back_height = R.dimen.qp_wallet_dialog_back_height;
        public static int qp_wallet_dialog_back_width = R.dimen.qp_wallet_dialog_back_width;
        public static int qp_wallet_font_content = R.dimen.qp_wallet_font_content;
        public static int qp_wallet_font_hint = R.dimen.qp_wallet_font_hint;
        public static int qp_wallet_font_tag = R.dimen.qp_wallet_font_tag;
        public static int qp_wallet_font_title = R.dimen.qp_wallet_font_title;
        public static int qp_wallet_font_titlebar = R.dimen.qp_wallet_font_titlebar;
        public static int qp_wallet_half_height_btn = R.dimen.qp_wallet_half_height_btn;
        public static int qp_wallet_height_btn = R.dimen.qp_wallet_height_btn;
        public static int qp_wallet_height_edittext = R.dimen.qp_wallet_height_edittext;
        public static int qp_wallet_height_titlebar = R.dimen.qp_wallet_height_titlebar;
        public static int qp_wallet_margin_activity_edge = R.dimen.qp_wallet_margin_activity_edge;
        public static int qp_wallet_margin_btn = R.dimen.qp_wallet_margin_btn;
        public static int qp_wallet_margin_dialog_edge = R.dimen.qp_wallet_margin_dialog_edge;
        public static int qp_wallet_margin_dialog_loss_edge = R.dimen.qp_wallet_margin_dialog_loss_edge;
        public static int qp_wallet_margin_edittext = R.dimen.qp_wallet_margin_edittext;
        public static int qp_wallet_margin_line = R.dimen.qp_wallet_margin_line;
        public static int qp_wallet_payment_choose_height = R.dimen.qp_wallet_payment_choose_height;
        public static int qp_wallet_payment_choose_width = R.dimen.qp_wallet_payment_choose_width;
        public static int qp_wallet_protocol_height = R.dimen.qp_wallet_protocol_height;
        public static int qp_wallet_protocol_width = R.dimen.qp_wallet_protocol_width;
        public static int qp_wallet_trade_status_height = R.dimen.qp_wallet_trade_status_height;
        public static int qp_wallet_trade_status_width = R.dimen.qp_wallet_trade_status_width;
        /**
         * The only dimen entry whose name lacks the qp_wallet_ or frame prefix of its neighbours;
         * it still has to match R.dimen exactly.
         */
        public static int spacing_small = R.dimen.spacing_small;
    }

    /**
     * Colour ids, not ARGB values. A call that expects a colour int and receives one of these uses
     * the id number itself as the colour, so resolve it through getColor first.
     */
    public static final class color {
        public static int qp_wallet_bg_activity = R.color.qp_wallet_bg_activity;
        public static int qp_wallet_bg_listitem_normal = R.color.qp_wallet_bg_listitem_normal;
        public static int qp_wallet_bg_overlay_item = R.color.qp_wallet_bg_overlay_item;
        public static int qp_wallet_bg_listitem_press = R.color.qp_wallet_bg_listitem_press;
        public static int qp_wallet_color_white = R.color.qp_wallet_color_white;
        public static int qp_wallet_color_black = R.color.qp_wallet_color_black;
        public static int qp_wallet_font_content = R.color.qp_wallet_font_content;
        public static int qp_wallet_font_edittext_inputhint = R.color.qp_wallet_font_edittext_inputhint;
        public static int qp_wallet_font_edittext_title = R.color.qp_wallet_font_edittext_title;
        public static int qp_wallet_font_hint = R.color.qp_wallet_font_hint;
        public static int qp_wallet_font_tag = R.color.qp_wallet_font_tag;
        public static int qp_wallet_font_title = R.color.qp_wallet_font_title;
        public static int qp_wallet_font_titlebar = R.color.qp_wallet_font_titlebar;
        public static int qp_wallet_tab_text_color = R.color.qp_wallet_tab_text_color;
        public static int qp_wallet_theme_btn_disable_color = R.color.qp_wallet_theme_btn_disable_color;
        public static int qp_wallet_theme_btn_normal_color = R.color.qp_wallet_theme_btn_normal_color;
        public static int qp_wallet_theme_btn_press_color = R.color.qp_wallet_theme_btn_press_color;
        public static int qihoo_pay_frame_dialog_divider = R.color.qihoo_pay_frame_dialog_divider;
        public static int qihoo_pay_frame_dialog_font_button = R.color.qihoo_pay_frame_dialog_font_button;
        public static int qihoo_pay_frame_dialog_font_message = R.color.qihoo_pay_frame_dialog_font_message;
        public static int qihoo_pay_frame_dialog_font_title = R.color.qihoo_pay_frame_dialog_font_title;
        public static int qp_wallet_theme_titlebar_color = R.color.qp_wallet_theme_titlebar_color;
        public static int qp_wallet_theme_color = R.color.qp_wallet_theme_color;
    }

    /**
     * Attribute ids for the five password view attributes. An attr id names the attribute itself,
     * while the styleable ints below name a position in a TypedArray; both are plain ints, so the
     * compiler cannot stop one being passed where the other belongs.
     */
    public static final class attr {
        public static int passwordLength = R.attr.passwordLength;
        public static int borderColor = R.attr.borderColor;
        public static int borderWidth = R.attr.borderWidth;
        public static int passwordColor = R.attr.passwordColor;
        public static int borderRadius = R.attr.borderRadius;
    }

    /**
     * Animation ids. A transition call that takes two ids expects the entering animation first and
     * the exiting one second, for example toast_enter with toast_exit.
     */
    public static final class anim {
        public static int toast_enter = R.anim.toast_enter;
        public static int toast_exit = R.anim.toast_exit;
        /**
         * push_left_in pairs with push_left_out and push_right_in with push_right_out. Passing an
         * in animation where an out one is expected swaps the direction of the screen change.
         */
        public static int qihoo_pay_frame_activity_anim_push_left_in = R.anim.qihoo_pay_frame_activity_anim_push_left_in;

        public static int qihoo_pay_frame_activity_anim_push_left_out = R.anim.qihoo_pay_frame_activity_anim_push_left_out;
        public static int qihoo_pay_frame_activity_anim_push_right_in = R.anim.qihoo_pay_frame_activity_anim_push_right_in;
        public static int qihoo_pay_frame_activity_anim_push_right_out = R.anim.qihoo_pay_frame_activity_anim_push_right_out;
    }

    /**
     * Attribute indices for the password input view. After obtainStyledAttributes is called with
     * the array below, a TypedArray getter called with one of these ints reads that attribute's
     * slot. The build orders a styleable array by attribute id, so these literals stay correct
     * only while the array keeps the order they encode: borderWidth 0, borderColor 1, borderRadius
     * 2, passwordLength 3, passwordColor 4.
     */
    public static final class styleable {

        /**
         * Slot 3. For example, getInt(3, 6) on the TypedArray returns the passwordLength given in
         * XML, or 6 when the XML omits that attribute.
         */
        public static int QPWalletPasswordInputView_passwordLength = 3;
        /**
         * Slot 1, so getColor(1, fallback) returns the borderColor from XML, or fallback when it
         * is absent.
         */
        public static int QPWalletPasswordInputView_borderColor = 1;
        /**
         * Slot 0, the first entry of the array, read with a dimension getter such as
         * getDimension(0, fallback).
         */
        public static int QPWalletPasswordInputView_borderWidth = 0;
        /**
         * Slot 4, the last of the five. Any index of 5 or more is past the end of this array.
         */
        public static int QPWalletPasswordInputView_passwordColor = 4;
        /**
         * Slot 2. Adding an attribute to the styleable shifts every attribute whose id sorts after
         * the new one, so these five literals would need to be renumbered to match.
         */
        public static int QPWalletPasswordInputView_borderRadius = 2;

        /**
         * Copied from R once, when this holder initializes. final stops the reference from being
         * reassigned, but Java still allows writes to the array's elements, and every reader of
         * this field sees any such write.
         */
        public static final int[] QPWalletPasswordInputView = R.styleable.QPWalletPasswordInputView;

    }
}
