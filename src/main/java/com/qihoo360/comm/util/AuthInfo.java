package com.qihoo360.comm.util;

/**
 * Who logs in on the long-lived connection: account, its token and the device id.
 */
public class AuthInfo {
    private final String account;
    private final String token;
    private final String device;

    public AuthInfo(String account, String token, String device) {
        this.account = account;
        this.token = token;
        this.device = device;
    }

    public String getAccount() {
        return account;
    }

    public String getToken() {
        return token;
    }

    public String getDevice() {
        return device;
    }
}
