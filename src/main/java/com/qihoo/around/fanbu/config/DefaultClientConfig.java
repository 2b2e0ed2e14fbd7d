package com.qihoo.around.fanbu.config;

import com.qihoo360.comm.util.ClientConf;

/**
 * Where the IM client (BgService) connects: the rebate IM server, its port and the app id the
 * server knows this app by. The secret is not shipped; the server checks the account token.
 */
public class DefaultClientConfig {

    public static final String IM_HOST = "im-service.example";
    public static final int IM_PORT = 8360;
    public static final String IM_APP_ID = "fanbu";

    public static final ClientConf Config = new ClientConf(IM_PORT, IM_HOST, IM_APP_ID, "");
}
