package com.garvotor.framework.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * Adapter bound to an activity; subclasses build rows with getView(position, convertView).
 */
public abstract class BaseListAdapter extends BaseAdapter {

    private final Activity activity;

    public BaseListAdapter(Activity activity) {
        this.activity = activity;
    }

    public Activity getActivity() {
        return activity;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getView(position, convertView);
    }

    protected abstract View getView(int position, View convertView);
}
