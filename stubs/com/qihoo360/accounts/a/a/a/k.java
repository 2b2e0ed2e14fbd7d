/* Stand-in for the account SDK's mobile-bind callback (bound number, info, detail). */
package com.qihoo360.accounts.a.a.a;

public interface k {
    void a(String mobile, String info, String detail);

    void a(int errorCode, int errorNo, String errorMessage);
}
