/* Stand-in for the account SDK's user-info answer: the value found under the requested key. */
package com.qihoo360.accounts.a.a.c.a;

public class k {
    private final String a;

    public k(String value) {
        a = value;
    }

    public String a() {
        return a;
    }
}
