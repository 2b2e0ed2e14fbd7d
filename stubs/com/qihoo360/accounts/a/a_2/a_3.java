/* Stand-in for the account SDK's response type of a.a.p requests. */
package com.qihoo360.accounts.a.a_2;

public enum a_3 {
    RESPONSE_STRING
}
