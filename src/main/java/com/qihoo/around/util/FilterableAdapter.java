package com.qihoo.around.util;

import android.content.Context;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter whose shown items (data) a Filter replaces. Subclasses make the views and set
 * filter to their BaseFilter.
 */
public abstract class FilterableAdapter<T> extends BaseAdapter implements Filterable {

    public Context context;
    /** The items shown. */
    public List<T> data = new ArrayList<T>();
    protected Filter filter;

    public FilterableAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public T getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public Filter getFilter() {
        return filter;
    }

    /** The filter of this adapter's items. */
    public abstract class BaseFilter extends Filter {
    }
}
