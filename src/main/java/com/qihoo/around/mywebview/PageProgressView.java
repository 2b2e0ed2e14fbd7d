/*
 * A horizontal ProgressBar whose range is fixed at 0 to 100, so a page's load percentage can be
 * set on it directly.
 */
package com.qihoo.around.mywebview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * The thin horizontal load-progress bar the web screens put above their page (0..100).
 */
public class PageProgressView extends ProgressBar {

    public PageProgressView(Context context) {
        this(context, null);
    }

    public PageProgressView(Context context, AttributeSet attrs) {
        // The shorter constructors force the horizontal style through the default style attribute.
        // The three-argument one keeps the caller's defStyle but still sets the maximum to 100.
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
        setMax(100);
    }

    public PageProgressView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setMax(100);
    }
}
