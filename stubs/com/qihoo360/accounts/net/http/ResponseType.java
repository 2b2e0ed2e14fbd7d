/* Stand-in for the account SDK's response type of AccountRequest. */
package com.qihoo360.accounts.net.http;

public enum ResponseType {
    RESPONSE_STRING
}
