package com.qihoo.around.fanbu.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The round avatar of the map and the message lists; it keeps its colours in night mode.
 */
public class CircleImageViewWithoutNightMode extends BaseCircleImageView {

    public CircleImageViewWithoutNightMode(Context context) {
        super(context);
    }

    public CircleImageViewWithoutNightMode(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleImageViewWithoutNightMode(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
