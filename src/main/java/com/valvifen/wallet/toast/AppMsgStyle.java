package com.valvifen.wallet.toast;

/**
 * How long an AppMsg stays (ms) and its background colour (ARGB).
 */
public class AppMsgStyle {

    public final int duration;
    public final int color;

    public AppMsgStyle(int duration, int color) {
        this.duration = duration;
        this.color = color;
    }
}
