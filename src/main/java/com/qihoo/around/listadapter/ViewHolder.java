/*
 * Holds one inflated list row and a cache of its child views. obtain either builds a new holder,
 * which inflates the layout and tags the row view with the holder, or takes the holder from a
 * recycled row's tag and marks it reused. BaseListAdapter then looks up row views through
 * findViewCached and findChildView.
 */
package com.qihoo.around.listadapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.qihoo.around.view.WaitingPageForList;

public class ViewHolder {

    private View itemView;
    private boolean reused;
    private int position;
    private SparseArray<View> views;

    public ViewHolder(Context context, ViewGroup parent, int layoutId, int position) {
        this.position = position;
        reused = false;
        views = new SparseArray<>();
        itemView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        itemView.setTag(this);
    }

    public static ViewHolder obtain(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
        ViewHolder holder;
        // Loading placeholders and untagged views carry no holder, so they are never reused.
        boolean convertViewEmpty = convertView == null || convertView instanceof WaitingPageForList || convertView.getTag() == null;
        if (convertViewEmpty) {
            holder = new ViewHolder(context, parent, layoutId, position);
        } else {
            holder = (ViewHolder) convertView.getTag();
            holder.position = position;
            // Only the constructor sets reused to false, so a recovered holder stays marked
            // reused.
            holder.reused = true;
        }
        return holder;
    }


    public View getItemView() {
        return itemView;
    }

    public boolean isReused() {
        return reused;
    }


    public <T extends View> T findViewCached(int resId) {
        View v = views.get(resId);
        // A missing view is stored as null, so the next call searches again.
        if (v == null) {
            v = itemView.findViewById(resId);
            views.put(resId, v);
        }
        return (T) v;
    }


    public <T extends View> T findChildView(int child, View parent) {
        // The parent is searched only if it was cached under its own id first, and child results
        // are not cached.
        if (parent != null && views.get(parent.getId()) != null) {
            return (T) parent.findViewById(child);
        }
        return null;
    }


}
