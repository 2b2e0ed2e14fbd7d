/*
 * Fixes the registration options: simple email registration, with mobile registration switched
 * off.
 */
package com.qihoo.around.usercenter;

public class AccountConstants
{


    public static final int emailRegType = AccountParams.emailTypeSimple;
    public static final int mobileRegType = AccountParams.mobileTypeOff;
    public static String defaultText = "";
}
