/* Stand-in for the account SDK's account info model: the account name. */
package com.qihoo360.accounts.api.auth.model;

public class AccountInfo {
    public String accountName;
}
