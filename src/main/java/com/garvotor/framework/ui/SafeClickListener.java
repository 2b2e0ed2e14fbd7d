package com.garvotor.framework.ui;

import android.os.SystemClock;
import android.view.View;

/**
 * Click listener that ignores a second click within 500 ms (double taps start a screen or a request
 * once). Subclasses override onSafeClick, or handleClick which onSafeClick calls by default.
 */
public abstract class SafeClickListener implements View.OnClickListener {

    private static final long MIN_INTERVAL = 500;
    private long lastClickTime;

    public SafeClickListener() {
    }

    @Override
    public void onClick(View v) {
        long now = SystemClock.uptimeMillis();
        if (lastClickTime != 0 && now - lastClickTime < MIN_INTERVAL) {
            return;
        }
        lastClickTime = now;
        onSafeClick(v);
    }

    public void onSafeClick(View v) {
        handleClick(v);
    }

    public void handleClick(View v) {
    }
}
