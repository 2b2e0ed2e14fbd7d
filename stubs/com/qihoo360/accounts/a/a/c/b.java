/* Stand-in for the account SDK's client config (caller's from id, sign key and crypt key). The
 * stand-in keeps them only to hand them on; it signs and encrypts nothing with them. */
package com.qihoo360.accounts.a.a.c;

public class b {
    public final String a;
    public final String b;
    public final String c;

    public b(String from, String signKey, String cryptKey) {
        a = from;
        b = signKey;
        c = cryptKey;
    }
}
