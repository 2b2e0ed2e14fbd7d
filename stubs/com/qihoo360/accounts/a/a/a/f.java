/* Stand-in for the account SDK's cookie-login callback (answers of a.a.r). */
package com.qihoo360.accounts.a.a.a;

import com.qihoo360.accounts.a.a.b.b;

public interface f {
    /** signed in */
    void a(b result);

    void a(int errorCode, int errorNo, String errorMessage);

    /** the Q/T cookies are no longer valid */
    void a(String t);
}
