/* Stand-in for the account SDK's SSO service set-up. The stand-in keeps only the caller's from id;
 * it holds no key and starts no service. */
package com.qihoo360.accounts.sso.svc;

public class a_2 {
    private static String from;

    public static void a(String appFrom, String signKey, String cryptKey) {
        from = appFrom;
    }
}
