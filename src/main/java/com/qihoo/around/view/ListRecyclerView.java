/*
 * RecyclerView that reports the view at child index 0 and its adapter position to an
 * OnItemScrollChangeListener: after every layout, and during scrolling only when a different view
 * has become child 0.
 */
package com.qihoo.around.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

public class ListRecyclerView extends RecyclerView {

    private boolean hasScrolled = false;
    private Context context;
    private View firstChild;
    private OnItemScrollChangeListener onItemScrollChangeListener;

    public ListRecyclerView(Context context) {
        super(context);
        // RecyclerView calls its own onScrolled and onScrollStateChanged hooks, overridden below.
        setContext(context);

    }

    public ListRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setContext(context);

    }

    public ListRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setContext(context);
    }

    public interface OnItemScrollChangeListener {
        void onItemScrolled(View view, int position);
    }

    public void setOnItemScrollChangeListener(OnItemScrollChangeListener onItemScrollChangeListener) {
        this.onItemScrollChangeListener = onItemScrollChangeListener;
    }


    public void setContext(Context context) {
        this.context = context;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Remembered so onScrolled can detect when child 0 changes; after a layout it is reported
        // even if unchanged.
        firstChild = getChildAt(0);
        if (onItemScrollChangeListener != null) {
            onItemScrollChangeListener.onItemScrolled(firstChild, getChildAdapterPosition(firstChild));
        }
    }

    @Override
    public void onScrollStateChanged(int scrollState) {

    }

    @Override
    public void onScrolled(int dx, int dy) {
        View currentFirstChild = getChildAt(0);
        // Compared by identity, so scrolling that keeps the same view at index 0 reports nothing,
        // while any other view taking that slot is reported even if its position is unchanged.
        if (onItemScrollChangeListener != null && currentFirstChild != null && currentFirstChild != firstChild) {
            firstChild = currentFirstChild;
            onItemScrollChangeListener.onItemScrolled(firstChild, getChildAdapterPosition(firstChild));
        }
    }


}
