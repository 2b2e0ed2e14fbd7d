/*
 * LinearLayout that shows every item of a BaseAdapter as a child at once, without recycling.
 * setAdapter registers a DataSetObserver and builds the children, and populateViews rebuilds them
 * all from scratch, calling an optional ItemViewBinder on each new child. setOnItemClickListener
 * replaces the click handler of the children present at that moment with ones carrying their
 * position and item id.
 */
package com.qihoo.around.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

public class LinearLayoutForListView extends LinearLayout {
    private ItemViewBinder binder = null;
    View.OnClickListener onClickListener = null;
    private BaseAdapter adapter;
    private DataSetObserver dataSetObserver = new AdapterDataObserver(this);
    public LinearLayoutForListView(Context context) {
        super(context);

    }

    public LinearLayoutForListView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }
    public interface ItemViewBinder {
        int bindView(View v, int pos);
    }

    public void setDataInterface(ItemViewBinder binder) {
        this.binder = binder;
    }

    /**
     * Call this method when the list content changed
     */
    public void populateViews() {
        //Reset views before re-computing
        int count = adapter.getCount();

        // The adapter must already be set; every child is discarded and recreated, so n items cost
        // n getView calls each time.
        removeAllViews();

        for (int i = 0; i < count; i++) {
            // No convertView and no parent are passed, so the adapter must build each view without
            // either.
            View v = adapter.getView(i, null, null);
            // Fully qualified because the inner ItemClickListener would otherwise shadow this
            // package-level class; children built here keep it until setOnItemClickListener runs
            // again.
            v.setOnClickListener(new com.qihoo.around.view.ItemClickListener(this));
            addView(v, i);
            if (binder != null) {
                // Runs after addView, so the binder sees an attached view; its int result is
                // ignored.
                binder.bindView(v, i);
            }
        }
    }

    public BaseAdapter getAdpater() {
        return adapter;
    }

    public void setAdapter(BaseAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(dataSetObserver);
        }
        this.adapter = adapter;
        // A null adapter fails here, after the old one has already been unregistered.
        this.adapter.registerDataSetObserver(dataSetObserver);
        populateViews();
    }

    public View.OnClickListener getOnclickListner() {
        return onClickListener;
    }

    public void setOnclickLinstener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    private AdapterView.OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
        attachItemClickListeners();
    }

    private void attachItemClickListeners() {
        if (adapter != null) {
            // Positions are child indexes, matching adapter positions only while the children
            // mirror the adapter.
            for (int index = 0; index < getChildCount(); ++index) {
                View childAt = getChildAt(index);
                // Passing null leaves the existing handlers in place, and their onClick then does
                // nothing.
                if (onItemClickListener != null) {
                    childAt.setOnClickListener(new ItemClickListener(childAt, index, adapter.getItemId(index)));
                }
            }
        }

    }

    class ItemClickListener implements OnClickListener {
        View view;
        int position;
        long id;

        public ItemClickListener(View view, int position, long id) {
            super();
            this.view = view;
            this.position = position;
            this.id = id;
        }

        @Override
        public void onClick(View v) {
            if (onItemClickListener != null) {
                // The AdapterView argument is always null, as no AdapterView is involved.
                onItemClickListener.onItemClick(null, view, position, id);
            }
        }
    }
}
