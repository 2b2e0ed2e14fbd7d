package com.valvifen.wallet.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.valvifen.wallet.QPWalletR;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Bank logos. A logo is keyed by the bank code (lower case); the logos shipped with the wallet
 * cover the common banks, every other bank gets the generic card logo.
 */
public class BankLogoLoader {

    private static final String LOGO_HOST = "https://api.wallet.example/bankcard/logo/";
    private static final Map<String, Integer> LOGOS = new HashMap<String, Integer>();

    static {
        LOGOS.put("abc", QPWalletR.drawable.qihoo_pay_plugin_img_bankicon_abc);
        LOGOS.put("bcm", QPWalletR.drawable.qihoo_pay_plugin_img_bankicon_bcm);
        LOGOS.put("bob", QPWalletR.drawable.qihoo_pay_plugin_img_bankicon_bob);
        LOGOS.put("boc", QPWalletR.drawable.qihoo_pay_plugin_img_bankicon_boc);
        LOGOS.put("bos", QPWalletR.drawable.qihoo_pay_plugin_img_bankicon_bos);
        LOGOS.put("ccb", QPWalletR.drawable.qihoo_pay_plugin_img_bankicon_ccb);
        LOGOS.put("ceb", QPWalletR.drawable.qihoo_pay_plugin_img_bankicon_ceb);
        LOGOS.put("cib", QPWalletR.drawable.qihoo_pay_plugin_img_bankicon_cib);
        LOGOS.put("cmb", QPWalletR.drawable.qihoo_pay_plugin_img_bankicon_cmb);
        LOGOS.put("cmbc", QPWalletR.drawable.qihoo_pay_plugin_img_bankicon_cmbc);
        LOGOS.put("ecitic", QPWalletR.drawable.qihoo_pay_plugin_img_bankicon_ecitic);
        LOGOS.put("gdb", QPWalletR.drawable.qihoo_pay_plugin_img_bankicon_gdb);
        LOGOS.put("hxb", QPWalletR.drawable.qihoo_pay_plugin_img_bankicon_hxb);
        LOGOS.put("hzbank", QPWalletR.drawable.qihoo_pay_plugin_img_bankicon_hzbank);
        LOGOS.put("icbc", QPWalletR.drawable.qihoo_pay_plugin_img_bankicon_icbc);
        LOGOS.put("njcb", QPWalletR.drawable.qihoo_pay_plugin_img_bankicon_njcb);
        LOGOS.put("pingan", QPWalletR.drawable.qihoo_pay_plugin_img_bankicon_pingan);
        LOGOS.put("psbc", QPWalletR.drawable.qihoo_pay_plugin_img_bankicon_psbc);
        LOGOS.put("spdb", QPWalletR.drawable.qihoo_pay_plugin_img_bankicon_spdb);
    }

    private final Context context;

    public BankLogoLoader(Context context) {
        this.context = context;
    }

    /** Logo address of a bank: LOGO_HOST + code + "_" + type + ".png". */
    public static String logoUrl(String bankCode, String bankType) {
        return LOGO_HOST + (bankCode == null ? "" : bankCode.toLowerCase(Locale.US)) + "_"
                + (bankType == null ? "" : bankType) + ".png";
    }

    /** Key of a logo: the bank code, else the name part of the logo address before "_" or ".". */
    public static String getLogoKey(String logoUrl, String bankCode) {
        if (!TextUtils.isEmpty(bankCode)) {
            return bankCode.toLowerCase(Locale.US);
        }
        if (TextUtils.isEmpty(logoUrl)) {
            return "";
        }
        String name = logoUrl.substring(logoUrl.lastIndexOf('/') + 1);
        int cut = name.indexOf('_');
        if (cut < 0) {
            cut = name.indexOf('.');
        }
        return (cut < 0 ? name : name.substring(0, cut)).toLowerCase(Locale.US);
    }

    /**
     * The logo for a key or a logo address; it is also set on the image view.
     */
    public Drawable load(String keyOrUrl, ImageView view) {
        String key = keyOrUrl == null ? "" : keyOrUrl;
        if (key.contains("/")) {
            key = getLogoKey(key, null);
        }
        Integer res = LOGOS.get(key.toLowerCase(Locale.US));
        Drawable d = context.getResources().getDrawable(res != null ? res : QPWalletR.drawable.qihoo_pay_plugin_img_bankicon_other);
        if (view != null) {
            view.setImageDrawable(d);
        }
        return d;
    }
}
