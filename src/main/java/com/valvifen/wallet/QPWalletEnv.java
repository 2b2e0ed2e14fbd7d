/*
 * Process-wide registry that registHelper sets up with the app context and a wallet helper.
 * Activities fetch the helper through getInstance, which throws until registration and again after
 * stop. pay records the token and starts the pay screen.
 */
package com.valvifen.wallet;

import android.content.Context;

import com.valvifen.wallet.pay.QPWalletCheckCardNoActivity;
import com.valvifen.wallet.pay.QPWalletPayActivity;
import com.garvotor.framework.util.NoProGuard;

public class QPWalletEnv implements NoProGuard {

    public static final String VERSION = "111";

    private static QPWalletEnv sInstance;
    private Context mContext;
    private QPWalletHelper mWalletHelper;
    public static String mToken = "";

    private QPWalletEnv(Context context) {
        mContext = context;
    }

    /**
     * Throws a RuntimeException instead of returning null when nothing is registered.
     */
    static QPWalletEnv getInstance() {
        if (sInstance == null)
            throw new RuntimeException("需要先进行初始化注册");
        return sInstance;
    }

    public static void pay(Context context, String token, String payJson) {
        mToken = token;
        QPWalletCheckCardNoActivity.sShowing = false;
        QPWalletPayActivity.launchPay(context, token, payJson);
    }

    public static void registHelper(Context context, QPWalletHelper walletHelper) {
        if (context == null || walletHelper == null) {
            throw new RuntimeException("注册对象不能为空");
        }
        // The first registration creates the instance with the application context; later calls
        // keep that context and only replace the helper.
        if (sInstance == null) {
            synchronized (QPWalletEnv.class) {
                sInstance = new QPWalletEnv(context.getApplicationContext());
            }
        }
        sInstance.mWalletHelper = walletHelper;
    }

    public static void stop() {
        sInstance = null;
    }

    public Context getApplicationContext() {
        return mContext;
    }

    QPWalletHelper getWalletHelper() {
        return mWalletHelper;
    }
}
