/*
 * Base list adapter that holds a List of items and a fixed set of section labels for fast
 * scrolling. getView reuses convertView when one is given and otherwise asks the subclass to
 * create a view for the position's view type. It then always has the subclass bind that view, so
 * subclasses supply getItemViewType, createView and bindView.
 */
package com.qihoo.around.util;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;

import java.util.List;

public abstract class BaseSectionAdapter<E> extends BaseAdapter implements SectionIndexer {

    public List<E> items;
    protected String alphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";

    public Activity activity;
    protected LayoutInflater inflater;

    public BaseSectionAdapter(Activity activity,List<E> list) {
        this.activity = activity;
        items = list;
        inflater = LayoutInflater.from(activity);
    }

    /**
     * A null list counts as empty here, but getItem still calls items.get and needs a non-null
     * list.
     */
    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public E getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * A recycled convertView is bound as it is, without checking which view type created it.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int viewType = getItemViewType(position);
        if (convertView == null) {
            convertView = createView(viewType, parent);
        }
        bindView(convertView, viewType, position);
        return convertView;
    }

    @Override
    public int getSectionForPosition(int position) {
        return 0;
    }

    /**
     * Builds a new 28-entry array on each call: two fixed labels at indices 0 and 1, then A to Z
     * at indices 2 to 27. The letter at alphabet index k therefore sits at k + 2.
     */
    @Override
    public Object[] getSections() {
        String[] sections = new String[alphabet.length() + 2];
        sections[0] = String.valueOf("定位");
        sections[1] = String.valueOf("热门");
        for (int i = 2; i < alphabet.length() + 2; i++) {
            sections[i] = String.valueOf(alphabet.charAt(i - 2));
        }
        return sections;
    }

    @Override
    public abstract int getItemViewType(int position);

    public abstract View createView(int viewType, ViewGroup parent);

    public abstract void bindView(View view, int viewType, int position);
}
