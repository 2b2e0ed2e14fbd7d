package com.qihoo.around.fanbu.view;

import android.content.Context;
import android.util.AttributeSet;

import com.qihoo.around.view.CircleImageView;

/**
 * The round avatar of the chat bubbles.
 */
public class BaseCircleImageView extends CircleImageView {

    public BaseCircleImageView(Context context) {
        super(context);
    }

    public BaseCircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseCircleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** The avatar stays round: the scale type the image listeners set (FIT_XY for the placeholder) is not taken. */
    @Override
    public void setScaleType(ScaleType scaleType) {
    }
}
