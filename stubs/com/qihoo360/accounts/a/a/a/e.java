/* Stand-in for the account SDK's user-info request callback (answers of a.a.p). */
package com.qihoo360.accounts.a.a.a;

import com.qihoo360.accounts.a.a.c.a.k;

public interface e {
    void a(k result);

    void a(int errorCode, int errorNo, String errorMessage, k result);
}
