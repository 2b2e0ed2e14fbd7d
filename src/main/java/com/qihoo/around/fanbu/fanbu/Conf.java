/*
 * Holds the compile-time settings used for this module: the debug switch, the from, crypt and sign
 * strings, and the email and mobile registration options taken from SdkOptionAdapt.
 */
package com.qihoo.around.fanbu.fanbu;

public class Conf {

    // DEBUG MODE
    public static final boolean DEBUG = false;
    public static final String FROM = "YOUR_APP_FROM";
    public static final String CRYPT_KEY = "YOUR_CRYPT_KEY";
    public static final String SIGN_KEY = "YOUR_SIGN_KEY";

    public static final int EMAIL_REG_TYPE = SdkOptionAdapt.NO_EMAIL;
    
    public static final int MOBILE_REG_TYPE = SdkOptionAdapt.DOWN_SMS;

}
