/*
 * Holds the addresses for the wallet's server calls. Most are built from HOST, then MPACK_PATH and
 * a method path, then PLATFORM_SUFFIX. The two securePay addresses attach straight to HOST without
 * MPACK_PATH, and the register protocol and bank card list addresses are whole literals.
 */
package com.valvifen.wallet.api;

public class ApiUrls {
    public static final String HOST = "https://api.wallet.example";
    public static final String MPACK_PATH = "/mpack";
    public static final String PLATFORM_SUFFIX = "/platform/YOUR_PLATFORM_ID";

    /**
     * This concatenates to HOST, then /mpack/getUserInfo, then PLATFORM_SUFFIX; the other
     * MPACK_PATH entries follow the same pattern with their own method path.
     */
    public static final String GET_USER_INFO_URL = HOST + MPACK_PATH
            + "/getUserInfo" + PLATFORM_SUFFIX; // 获取用户信息
    public static final String VERIFY_YA_PHONE_PWD_URL = HOST + MPACK_PATH
            + "/verifyYaPhonePwd" + PLATFORM_SUFFIX; // 钱包密码校验

    public static final String DEPOSIT_URL = HOST + MPACK_PATH + "/deposit"
            + PLATFORM_SUFFIX;
    public static final String UNBIND_CARD_URL = HOST + MPACK_PATH
            + "/unBindCard" + PLATFORM_SUFFIX; // 解绑银行卡
    public static final String MODIFY_YA_PHONE_PWD_URL = HOST + MPACK_PATH
            + "/modifyYaPhonePwd" + PLATFORM_SUFFIX;
    public static final String SEND_SMS_CODE_URL = HOST + MPACK_PATH
            + "/sendSmsCode" + PLATFORM_SUFFIX; // sendSmsCode（短信）
    public static final String VERIFY_SMS_CODE_URL = HOST + MPACK_PATH
            + "/verifySmsCode" + PLATFORM_SUFFIX; // verifySmsCode（短信验证）
	public static final String CHARGE_URL = HOST + MPACK_PATH + "/charge"
			+ PLATFORM_SUFFIX; // charge
    public static final String GET_TRANS_LIST_URL = HOST + MPACK_PATH
            + "/getTransList" + PLATFORM_SUFFIX; // 交易记录列表
    public static final String GET_TRANS_DETAIL_URL = HOST + MPACK_PATH
            + "/getTransDetail" + PLATFORM_SUFFIX; // 交易记录详情
    public static final String GET_ORDER_URL = HOST + MPACK_PATH
            + "/getOrder/v/2" + PLATFORM_SUFFIX;
    public static final String VERIFY_REAL_NAME_URL = HOST + MPACK_PATH
            + "/verifyRealName" + PLATFORM_SUFFIX;
    public static final String CHECK_ACC_NO_URL = HOST + MPACK_PATH
            + "/checkAccNo" + PLATFORM_SUFFIX; // 验证卡是否可用
    public static final String GET_BIND_CARD_INPUT_URL = HOST + MPACK_PATH
            + "/getBindCardInput" + PLATFORM_SUFFIX; // 获取绑卡配置
    /**
     * This path attaches directly to HOST, with no MPACK_PATH segment.
     */
    public static final String TRAN_QRY_URL = HOST + "/securePay/tranQry"
            + PLATFORM_SUFFIX;
    public static final String SECURE_SEND_SMS_CODE_URL = HOST + "/securePay/sendSMSCode" // 获取手机验证码
            + PLATFORM_SUFFIX;
    public static final String RE_SEND_SMS_CODE_URL = HOST + MPACK_PATH
            + "/reSendSMSCode" + PLATFORM_SUFFIX; // 重新获取验证码
    public static final String CHECK_SMS_CODE_URL = HOST + MPACK_PATH + "/checkSMSCode"
            + PLATFORM_SUFFIX;
    /**
     * From here on, the fields are not final, so code can reassign them at runtime. The final ones
     * above are compile-time constants, copied into calling classes when those classes are
     * compiled.
     */
    public static String PAY_ORDER_URL = HOST + MPACK_PATH + "/payOrder" + PLATFORM_SUFFIX;//提交订单
    public static String PREPAY_ORDER_URL = HOST + MPACK_PATH + "/prepayOrder" + PLATFORM_SUFFIX;
    public static String CONFIRM_PAY_ORDER_URL = HOST + MPACK_PATH + "/confirmPayOrder" + PLATFORM_SUFFIX;//确认支付

    public static String PRE_BIND_CARD_URL = HOST + MPACK_PATH + "/preBindCard" + PLATFORM_SUFFIX; //预绑卡
    public static String CONFIRM_BIND_CARD_URL = HOST + MPACK_PATH + "/confirmBindCard" + PLATFORM_SUFFIX; //确认绑卡

    /**
     * An absolute plain-http address on another host, not derived from HOST.
     */
    public static String REGISTER_PROTOCOL_URL = "http://openbox.appstore.example/html/user_register_protocol/qft.html";
    /**
     * Repeats HOST's value as a literal, so changing HOST does not change this address. The
     * trailing "?" leaves it ready for a query string to be appended.
     */
    public static String BANK_CARD_LIST_URL = "https://api.wallet.example/bankcard/list?";

}
