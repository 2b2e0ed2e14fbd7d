/*
 * ListView that hosts an AlphabetIndexView side bar: the list draws it over its own content,
 * offers it each touch first, and hands it the adapter and every size change.
 */
package com.qihoo.around.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * IndexableListView是自己用来实现侧边栏索引功能的ListView，使用方式和普通ListView一样。
 */
public class IndexableListView extends ListView {

    private boolean fastScrollEnabled = false;
    private AlphabetIndexView indexer = null;
    private GestureDetector gestureDetector = null;

    /**
     * This constructor creates no AlphabetIndexView. Views built this way skip all the side-bar
     * drawing, touch and adapter forwarding.
     */
    public IndexableListView(Context context) {
        super(context);
    }

    public IndexableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (indexer == null) {
            indexer = new AlphabetIndexView(getContext());
            indexer.setParentListView(this);
        }
    }

    public IndexableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (indexer == null) {
            indexer = new AlphabetIndexView(getContext());
            indexer.setParentListView(this);
        }
    }

    @Override
    public boolean isFastScrollEnabled() {
        return fastScrollEnabled;
    }

    @Override
    public void setFastScrollEnabled(boolean enabled) {
        fastScrollEnabled = enabled;
        if (fastScrollEnabled) {

        }
    }

    @Override
    public void draw(Canvas canvas) {
        // Drawn after super so the bar sits on top of the list items.
        super.draw(canvas);
        if (indexer != null) {
            indexer.draw(canvas);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // When the bar consumes an event the list never sees it, so neither scrolling nor the
        // gesture detector reacts to that touch.
        if(indexer != null && indexer.onTouchEvent(ev)){
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (gestureDetector == null) {
            // Built on the first touch that reaches the list.
            gestureDetector = new GestureDetector(getContext(), new GestureListener(this));
        }
        gestureDetector.onTouchEvent(ev);
        // The detector's result is ignored; the list's own handling decides the return value.
        return super.onTouchEvent(ev);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
        if (indexer != null) {
            // The bar receives the same adapter instance as the list.
            indexer.setAdapter(adapter);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (indexer != null) {
            indexer.onSizeChanged(w, h, oldw, oldh);
        }
    }
}
