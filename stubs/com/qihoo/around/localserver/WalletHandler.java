// Stands in for the wallet servers (api.wallet.example, api.walletservice.example [bills],
// api.wallet-service.example [real name], api.pay.example [deposit]): POST form requests under
// /mpack/<op>/... or /securePay/<op>/..., answered in the wallet's {errno, errmsg, record} envelope.
// Payment never succeeds: prepay/pay/confirm answer "unpaid" (a new card's prepay first asks for the SMS
// code, whose confirm answers unpaid). The last form of each op is kept for tests.
package com.qihoo.around.localserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class WalletHandler implements HttpHandler {
    /** The seckey the order data is encrypted with (the one the caller passes to QPWalletEnv.pay). */
    public static final String SECKEY = "seckey-local";
    /** Last request form of each op (op name: last path word before /platform, e.g. "charge"). */
    public static final Map<String, Map<String, List<String>>> LAST = new ConcurrentHashMap<String, Map<String, List<String>>>();

    private static final String CARD = "{\"bind_id\":\"b1\",\"bank_name\":\"工商银行\",\"bank_code\":\"ICBC\",\"card_type\":\"debit\","
            + "\"card_no\":\"6222020000001234\",\"card_phone\":\"13800000000\",\"arrival_time\":\"2小时内\"}";

    @Override
    public void handle(HttpExchange ex) throws IOException {
        Map<String, List<String>> form = Util.query(ex);
        String op = ex.getRequestURI().getPath().replaceAll("/platform/.*", "").replaceAll("/v/\\d+$", "")
                .replaceAll("^.*/", "");
        LAST.put(op, form);
        String body = "checkAccNo".equals(op) ? checkAccNo(Util.param(form, "cardno", ""))
                : "prepayOrder".equals(op) && "unbindpay".equals(Util.param(form, "pay_type", "")) ? NEW_CARD_PREPAY
                : "getBindCardInput".equals(op) ? bindCardInput(Util.param(form, "cardno", ""))
                : "preBindCard".equals(op) ? PRE_BIND
                : "confirmBindCard".equals(op) ? ok("{\"status\":\"S\",\"amount\":\"" + bindAmount()
                        + "\",\"desc\":\"提现申请已提交\",\"arrival_time\":\"2小时内\"}")
                : "sendSMSCode".equals(op) ? "{\"errno\":\"0\",\"errmsg\":\"\",\"smscodelen\":\"6\"}"
                : answer(op, Util.param(form, "page", "0"), Util.param(form, "id", ""));
        Util.send(ex, 200, "application/json; charset=utf-8", body);
    }

    static String answer(String op, String page, String id) {
        if ("getUserInfo".equals(op)) {
            return ok("{\"balance\":\"1234\",\"is_has_mobile_passwd\":\"Y\",\"helper_title\":\"\",\"bindpay_cards\":{\"cards\":["
                    + CARD + "],\"allow_new_card\":true},\"is_realname_verified\":\"Y\",\"quc_mobile\":\"13800000000\"}");
        } else if ("getOrder".equals(op)) {
            String order = "{\"total_amount\":\"12.50\",\"token\":\"t\",\"realname\":\"张三\",\"is_realname_verified\":\"Y\","
                    + "\"account\":{\"has_mobile_pwd\":true,\"opened\":true,\"activated\":true,\"status\":1},"
                    + "\"support\":[{\"pay_mode\":\"balance\",\"balance\":\"500\",\"available\":false,\"can_mix\":false,\"pwd_required\":true},"
                    + "{\"pay_mode\":\"bindpay\",\"cards\":[" + CARD + "]}]}";
            return "{\"errno\":\"0\",\"orderdata\":\"" + aes(order) + "\"}";
        } else if ("getTransList".equals(op)) {
            if (!"0".equals(page)) {
                return "{\"errno\":\"9999\",\"errmsg\":\"no more\"}";
            }
            return ok("{\"trans\":[{\"id\":\"t1\",\"name\":\"充值\",\"time\":\"2026-12-01 10:00\",\"amount\":\"1000\",\"flow\":\"in\"},"
                    + "{\"id\":\"t2\",\"name\":\"提现\",\"time\":\"2026-12-02 10:00\",\"amount\":\"500\",\"flow\":\"out\"}]}");
        } else if ("getTransDetail".equals(op)) {
            return ok("{\"status\":\"S\",\"status_text\":\"成功\",\"time\":\"2026-12-01 10:00\",\"amount_hint\":\"金额\",\"amount\":\"1000\","
                    + "\"rows\":[{\"label\":\"订单号\",\"value\":\"" + id + "\"}]}");
        } else if ("verifyYaPhonePwd".equals(op)) {
            return ok("{\"verified_token\":\"vt1\"}");
        } else if ("modifyYaPhonePwd".equals(op) || "unBindCard".equals(op) || "verifySmsCode".equals(op)) {
            return ok("{}");
        } else if ("sendSmsCode".equals(op)) {
            return ok("{\"sendcodeseq\":\"s1\",\"smscodelen\":\"6\"}");
        } else if ("deposit".equals(op)) {
            return ok("{\"status\":\"S\",\"amount\":\"100\",\"desc\":\"提现申请已提交\",\"arrival_time\":\"2小时内\"}");
        }
        // charge (its answer needs the app's RSA-wrapped key), prepay/pay/confirm: not paid.
        return "{\"errno\":\"1001\",\"errmsg\":\"未支付\"}";
    }

    /**
     * Prepay with a newly entered card: the bank first wants the SMS code (confirmPayOrder then answers unpaid).
     * A pre-bind (preBindCard) answers the same, with the code already sent.
     */
    private static final String NEW_CARD_PREPAY = smsStep("N");
    private static final String PRE_BIND = smsStep("Y");

    private static String smsStep(String sent) {
        return ok("{\"paydata\":\"{\\\"need_confirm_pay\\\":\\\"Y\\\",\\\"need_send_sms\\\":\\\"Y\\\","
                + "\\\"has_send_sms\\\":\\\"" + sent + "\\\",\\\"smscodelen\\\":6}\",\"inner_trade_code\":\"it1\"}");
    }

    /** The card-number check: the bank from the card's issuer prefix; an unknown prefix is refused. */
    static String checkAccNo(String cardno) {
        if (!cardno.startsWith("622202") || cardno.length() < 16) {
            return "{\"errno\":\"1002\",\"errmsg\":\"不支持该银行卡\"}";
        }
        return ok("{\"channel_type\":\"bindpay\",\"page_type\":\"1\",\"cardtype\":\"debit\",\"banktype\":\"1\","
                + "\"bank_code\":\"ICBC\",\"bank_name\":\"工商银行\",\"page_inputs\":\"cardno,accname,idno,cardphone\"}");
    }

    /** The bind form for a new card: a bind token and the inputs the bank asks for. */
    static String bindCardInput(String cardno) {
        if (!cardno.startsWith("622202") || cardno.length() < 16) {
            return "{\"errno\":\"1002\",\"errmsg\":\"不支持该银行卡\"}";
        }
        return ok("{\"token\":\"bt1\",\"page_inputs\":\"cardno,accname,idno,cardphone\"}");
    }

    /** The amount of the withdraw the last bind form was asked for. */
    private static String bindAmount() {
        Map<String, List<String>> bind = LAST.get("getBindCardInput");
        return bind == null ? "0" : Util.param(bind, "amount", "0");
    }

    private static String ok(String record) {
        return "{\"errno\":\"0\",\"errmsg\":\"\",\"record\":" + record + "}";
    }

    private static String aes(String text) {
        try {
            byte[] k = MessageDigest.getInstance("MD5").digest(SECKEY.getBytes("UTF-8"));
            Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
            c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(k, "AES"), new IvParameterSpec(Arrays.copyOf(k, 16)));
            return Base64.getEncoder().encodeToString(c.doFinal(text.getBytes("UTF-8")));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
