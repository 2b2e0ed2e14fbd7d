package com.qihoo.around.mywebview.login;

/**
 * Whether a web page is waiting for the user to log in (the login screens then tell it how the
 * login ended).
 */
public class WebLoginState {

    private static final WebLoginState INSTANCE = new WebLoginState();

    private volatile boolean waiting;

    public static WebLoginState getInstance() {
        return INSTANCE;
    }

    public boolean isWaiting() {
        return waiting;
    }

    public void setWaiting(boolean waiting) {
        this.waiting = waiting;
    }
}
