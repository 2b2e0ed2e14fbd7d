/*
 * ListView that reports the full height of its rows so it can sit inside a scrolling parent, and
 * flags measure passes in a static field.
 */
package com.qihoo.around.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class MyListViewForScrollView extends ListView{
    /**
     * Static, so shared by every instance: true from any onMeasure until the next onLayout of any
     * instance.
     */
    public static boolean isMeasuring = false;
    
    public MyListViewForScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    
    public MyListViewForScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        isMeasuring = true;
        // MAX_VALUE >> 2 (536870911) fits the spec's size bits; AT_MOST with that bound lets the
        // list measure every row.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        isMeasuring = false;
        super.onLayout(changed, l, t, r, b);
    }
}
