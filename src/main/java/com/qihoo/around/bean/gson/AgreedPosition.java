package com.qihoo.around.bean.gson;

/**
 * The position the lists agree to use: the current location's city, without waiting for a fix.
 */
public class AgreedPosition {
    private static final AgreedPosition instance = new AgreedPosition();

    public static AgreedPosition getInstance() {
        return instance;
    }

    /**
     * The located city (trailing 市 dropped, as Position gives it), or "" while there is no
     * location.
     */
    public String getCityname() {
        return Position.IsLocationValid() ? Position.GetInstace().getCity() : "";
    }
}
