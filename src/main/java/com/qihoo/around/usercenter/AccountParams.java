/*
 * Holds the option codes and key names for the account login screen and turns a choice of options
 * into a Bundle of integer flags plus the initial user and client-auth strings.
 */
package com.qihoo.around.usercenter;

import android.os.Bundle;

public class AccountParams
{

    public static String userOpKey = "user_op";
    public static int addTypeAll = 1;
    public static int addTypeNone = 2;
    public static String initUserKey = "init_user";
    public static String emailRegTypeKey = "email_reg_type";
    /**
     * These codes are mutable statics; AccountConstants copies emailTypeSimple and mobileTypeOff
     * once, when it is initialized, so later changes here don't reach it.
     */
    public static int emailTypeSimple = 1;
    public static int emailTypeVerify = 2;
    public static int emailTypeBoth = 3;

    public static String mobileRegTypeKey = "mobile_reg_type";
    public static int mobileTypeOn = 1;
    public static int mobileTypeOff = 2;

    /**
     * Every flag is written as either 255 or 65280: userOp equal to addTypeAll gives add_type 255
     * and any other value 65280, and mobileTypeOn gives add_mobile_type 255 while anything else
     * gives 65280.
     */
    public static Bundle buildLoginParams(int userOp, int emailRegType, int mobileRegType, String initUser)
    {
        Bundle b = new Bundle();

        if (userOp == addTypeAll)
        {
            b.putInt("add_type", 255);
        } else
        {
            b.putInt("add_type", 65280);
        }

        // emailTypeSimple sets both email flags to 255, emailTypeBoth sets add_email_type 255 and
        // add_email 65280, and any other value, emailTypeVerify included, sets both to 65280.
        if (emailRegType == emailTypeSimple)
        {
            b.putInt("add_email_type", 255);
            b.putInt("add_email", 255);
        } else if (emailRegType == emailTypeBoth)
        {
            b.putInt("add_email_type", 255);
            b.putInt("add_email", 65280);
        } else
        {
            b.putInt("add_email_type", 65280);
            b.putInt("add_email", 65280);
        }

        if (mobileRegType == mobileTypeOn)
        {
            b.putInt("add_mobile_type", 255);
        } else
        {
            b.putInt("add_mobile_type", 65280);
        }

        // Stored under the same text as initUserKey; a null initUser is stored as null.
        b.putString("init_user", initUser);

        b.putString("client_auth_from", "YOUR_CLIENT_AUTH_FROM");
        b.putString("client_auth_sign_key", "YOUR_CLIENT_AUTH_SIGN_KEY");
        b.putString("client_auth_crypt_key", "YOUR_CLIENT_AUTH_CRYPT_KEY");

        return b;
    }

}
