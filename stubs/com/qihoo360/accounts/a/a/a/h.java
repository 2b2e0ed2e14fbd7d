/* Stand-in for the account SDK's "change done" callback (nickname change). */
package com.qihoo360.accounts.a.a.a;

public interface h {
    void a();

    void a(int errorCode, int errorNo, String errorMessage);
}
