package com.qihoo360.comm.util;

/**
 * Where the long-lived connection goes: IM server host and port, the app id it logs in under and
 * the secret its login is signed with.
 */
public class ClientConf {
    private final int port;
    private final String host;
    private final String appId;
    private final String secret;

    public ClientConf(int port, String host, String appId, String secret) {
        this.port = port;
        this.host = host;
        this.appId = appId;
        this.secret = secret;
    }

    public int getPort() {
        return port;
    }

    public String getHost() {
        return host;
    }

    public String getAppId() {
        return appId;
    }

    public String getSecret() {
        return secret;
    }
}
