// Stands in for the wallet servers (api.wallet.example, api.walletservice.example [bills],
// api.wallet-service.example [real name], api.pay.example [deposit]): POST form requests under
// /mpack/<op>/... or /securePay/<op>/..., answered in the wallet's {errno, errmsg, record} envelope.
// Each account (the qid the requests carry) starts from data/wallet.json (by qid: reserved mobile, pay
// password as the app sends it, md5("YOUR_PASSWORD_SALT" + password), and past bills; the one there is
// 100000001, the qid of the first sign-in on a fresh install, pay password 135790; the balance is
// their sum; an account not there starts empty) and is kept in memory: a withdraw
// (deposit, or a new card's confirmBindCard) up to the balance books an "out" bill; any request with
// "phonepwd" (set, modify, retrieve) sets the pay password, which verifyYaPhonePwd checks (1233 when
// wrong); sendSmsCode sends a code to the mobile (ProfileHandler.sentCode) that verifySmsCode checks;
// bills are listed newest first by balance_flow, and detailed by id.
// Payment never succeeds: prepay/pay/confirm answer "unpaid" (a new card's prepay first asks for the SMS
// code, whose confirm answers unpaid). The last form of each op is kept for tests.
package com.qihoo.around.localserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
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

    /** One account: reserved mobile, pay password (as sent), last SMS code sent, pending new-card withdraw, bills (oldest first). */
    private static final class Account {
        String mobile = "";
        String pwd;
        String sms;
        long bindAmount;
        final List<JsonObject> bills = new ArrayList<JsonObject>();

        long balance() {
            long sum = 0;
            for (JsonObject b : bills) {
                sum += ("in".equals(b.get("flow").getAsString()) ? 1 : -1) * b.get("amount").getAsLong();
            }
            return sum;
        }
    }

    /** The opening state of the accounts (data/wallet.json). */
    private final JsonObject opening;
    /** qid -> account. */
    private final Map<String, Account> accounts = new HashMap<String, Account>();
    private final SecureRandom random = new SecureRandom();

    public WalletHandler() throws IOException {
        opening = JsonParser.parseString(LocalServers.readData("wallet.json")).getAsJsonObject();
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        Map<String, List<String>> form = Util.query(ex);
        String op = ex.getRequestURI().getPath().replaceAll("/platform/.*", "").replaceAll("/v/\\d+$", "")
                .replaceAll("^.*/", "");
        LAST.put(op, form);
        String body;
        synchronized (this) {
            Account a = account(Util.param(form, "qid", ""));
            if (form.containsKey("phonepwd")) {
                a.pwd = Util.param(form, "phonepwd", null);
            }
            if ("getBindCardInput".equals(op)) {
                a.bindAmount = Util.intParam(form, "amount", 0);
            }
            body = "checkAccNo".equals(op) ? checkAccNo(Util.param(form, "cardno", ""))
                    : "prepayOrder".equals(op) && "unbindpay".equals(Util.param(form, "pay_type", "")) ? NEW_CARD_PREPAY
                    : "getBindCardInput".equals(op) ? bindCardInput(Util.param(form, "cardno", ""))
                    : "preBindCard".equals(op) ? PRE_BIND
                    : "confirmBindCard".equals(op) ? withdraw(a, a.bindAmount)
                    : "sendSMSCode".equals(op) ? "{\"errno\":\"0\",\"errmsg\":\"\",\"smscodelen\":\"6\"}"
                    : answer(op, form, a);
        }
        Util.send(ex, 200, "application/json; charset=utf-8", body);
    }

    private Account account(String qid) {
        Account a = accounts.get(qid);
        if (a == null) {
            a = new Account();
            JsonObject o = opening.has(qid) ? opening.getAsJsonObject(qid) : new JsonObject();
            a.mobile = o.has("mobile") ? o.get("mobile").getAsString() : "";
            a.pwd = o.has("phonepwd") ? o.get("phonepwd").getAsString() : null;
            for (JsonElement b : o.has("bills") ? o.getAsJsonArray("bills") : new JsonArray()) {
                a.bills.add(bill(a, b.getAsJsonObject()));
            }
            accounts.put(qid, a);
        }
        return a;
    }

    /** A bill of the account, given its next id. */
    private static JsonObject bill(Account a, JsonObject b) {
        b.addProperty("id", "t" + (a.bills.size() + 1));
        return b;
    }

    /** A withdraw up to the balance, booked as an "out" bill (ends a pending new-card withdraw); the answer carries the amount. */
    private static String withdraw(Account a, long amount) {
        if (amount > a.balance()) {
            return "{\"errno\":\"1101\",\"errmsg\":\"余额不足\"}";
        }
        a.bindAmount = 0;
        if (amount > 0) {
            JsonObject b = new JsonObject();
            b.addProperty("name", "提现");
            b.addProperty("time", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
            b.addProperty("amount", amount);
            b.addProperty("flow", "out");
            a.bills.add(bill(a, b));
        }
        return ok("{\"status\":\"S\",\"amount\":\"" + amount + "\",\"desc\":\"提现申请已提交\",\"arrival_time\":\"2小时内\"}");
    }

    private String answer(String op, Map<String, List<String>> form, Account a) {
        if ("getUserInfo".equals(op)) {
            return ok("{\"balance\":\"" + a.balance() + "\",\"is_has_mobile_passwd\":\"" + (a.pwd != null ? "Y" : "N")
                    + "\",\"helper_title\":\"\",\"bindpay_cards\":{\"cards\":["
                    + CARD + "],\"allow_new_card\":true},\"is_realname_verified\":\"Y\",\"quc_mobile\":\"" + a.mobile + "\"}");
        } else if ("getOrder".equals(op)) {
            String order = "{\"total_amount\":\"12.50\",\"token\":\"t\",\"realname\":\"张三\",\"is_realname_verified\":\"Y\","
                    + "\"account\":{\"has_mobile_pwd\":true,\"opened\":true,\"activated\":true,\"status\":1},"
                    + "\"support\":[{\"pay_mode\":\"balance\",\"balance\":\"" + a.balance() + "\",\"available\":" + (a.balance() >= 1250)
                    + ",\"can_mix\":false,\"pwd_required\":true},"
                    + "{\"pay_mode\":\"bindpay\",\"cards\":[" + CARD + "]}]}";
            return "{\"errno\":\"0\",\"orderdata\":\"" + aes(order) + "\"}";
        } else if ("getTransList".equals(op)) {
            String flow = Util.param(form, "balance_flow", "all");
            List<JsonObject> list = new ArrayList<JsonObject>();
            for (int i = a.bills.size() - 1; i >= 0; i--) {
                if ("all".equals(flow) || flow.equals(a.bills.get(i).get("flow").getAsString())) {
                    list.add(a.bills.get(i));
                }
            }
            int size = Util.intParam(form, "page_size", 20), from = Util.intParam(form, "page", 0) * size;
            if (from > 0 && from >= list.size()) {
                return "{\"errno\":\"9999\",\"errmsg\":\"no more\"}";
            }
            return ok("{\"trans\":" + list.subList(Math.min(from, list.size()), Math.min(from + size, list.size())) + "}");
        } else if ("getTransDetail".equals(op)) {
            for (JsonObject b : a.bills) {
                if (b.get("id").getAsString().equals(Util.param(form, "id", ""))) {
                    return ok("{\"status\":\"S\",\"status_text\":\"成功\",\"time\":\"" + b.get("time").getAsString()
                            + "\",\"amount_hint\":\"" + b.get("name").getAsString() + "金额\",\"amount\":\"" + b.get("amount").getAsLong()
                            + "\",\"rows\":[{\"label\":\"订单号\",\"value\":\"" + b.get("id").getAsString() + "\"}]}");
                }
            }
            return "{\"errno\":\"1003\",\"errmsg\":\"无此交易\"}";
        } else if ("verifyYaPhonePwd".equals(op)) {
            return a.pwd != null && a.pwd.equals(Util.param(form, "yaphonepwd", "")) ? ok("{\"verified_token\":\"vt1\"}")
                    : "{\"errno\":\"1233\",\"errmsg\":\"支付密码错误，请重试\"}";
        } else if ("verifySmsCode".equals(op)) {
            if (a.sms == null || !a.sms.equals(Util.param(form, "smscode", ""))) {
                return "{\"errno\":\"1004\",\"errmsg\":\"短信验证码错误\"}";
            }
            a.sms = null;
            return ok("{}");
        } else if ("modifyYaPhonePwd".equals(op) || "unBindCard".equals(op)) {
            return ok("{}");
        } else if ("sendSmsCode".equals(op)) {
            if (a.mobile.isEmpty()) {
                return "{\"errno\":\"1005\",\"errmsg\":\"未绑定手机\"}";
            }
            a.sms = String.format("%06d", random.nextInt(1000000));
            ProfileHandler.sms().put(a.mobile, a.sms);
            return ok("{\"sendcodeseq\":\"s1\",\"smscodelen\":\"6\"}");
        } else if ("deposit".equals(op)) {
            return withdraw(a, Util.intParam(form, "amount", 0));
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
