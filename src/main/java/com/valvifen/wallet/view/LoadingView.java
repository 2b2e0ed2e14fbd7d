package com.valvifen.wallet.view;

import android.content.Context;
import android.graphics.Color;
import android.widget.RelativeLayout;

/**
 * Layer above a screen's content that shows a view (a form or a spinner) while the screen waits.
 * With blockTouches it dims the screen and swallows touches meant for the content below.
 */
public class LoadingView extends RelativeLayout {

    public LoadingView(Context context, boolean blockTouches) {
        super(context);
        if (blockTouches) {
            setBackgroundColor(Color.argb(0x66, 0, 0, 0));
            setClickable(true);
        }
    }
}
