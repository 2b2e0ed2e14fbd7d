/* Stand-in for the account SDK's login result: the signed-in account. */
package com.qihoo360.accounts.a.a.b;

import com.qihoo360.accounts.QihooAccount;

public class b {
    private final QihooAccount a;

    public b(QihooAccount account) {
        a = account;
    }

    public QihooAccount a() {
        return a;
    }
}
