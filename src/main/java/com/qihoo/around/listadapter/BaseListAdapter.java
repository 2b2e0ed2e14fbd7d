/*
 * Base ListView adapter whose rows are BaseDataView cards. setItems and setPosters replace the
 * card list, and clear and reset empty it. getView binds each card into a recycled ViewHolder. It
 * gives every card the holder as its update listener and the shared itemListener, and gives each
 * BaseCard the adapter's state object. It then either returns a reused loadable view as it is or
 * binds each RowItem through bindRow. ItemClickListener handles clicks on the whole view and
 * RowClickListener handles clicks on single rows.
 */
package com.qihoo.around.listadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.qihoo.around.view.BaseCard;
import com.qihoo.around.view.BaseDataView;
import com.qihoo.around.view.detail.RowItem;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseListAdapter extends BaseAdapter {

    protected Context context;

    /**
     * Cards in display order; getCount, getItem and getView all index this list by position.
     * setItems and setPosters copy entries into this same list object.
     */
    protected List<BaseDataView> items = new ArrayList<>();

    protected ItemData itemListener;

    private LayoutInflater inflater;

    /** Subclasses keep their own list state here (PosterAdapter's posters). */
    protected BaseListState state = new BaseListState();

    public BaseListAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public Context getContext() {
        return context;
    }


    public void setItems(List<BaseDataView> items) {
        this.items.clear();
        this.items.addAll(items);
    }

    public void clear() {
        items.clear();
    }

    /** Drops the shown cards before a new set is built. */
    public void reset() {
        items.clear();
    }

    /** Shows these cards in place of the current ones. */
    public void setPosters(List<? extends BaseDataView> posters) {
        items.clear();
        items.addAll(posters);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so an id follows the slot and not the card when the list
        // changes.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        BaseDataView item = items.get(i);
        // Reuses the holder tagged on the convert view when there is one; otherwise a new row view
        // is inflated.
        ViewHolder holder = ViewHolder.obtain(context, view, viewGroup, item.getItemCount(), i);
        item.setUpdateListener(holder);
        item.setDataListener(itemListener);
        // All BaseCard items share this one state object, so what one card writes there is seen by
        // the others.
        if (item instanceof BaseCard) ((BaseCard) item).data = state;

        View v;

        // A reused view of a loadable item is returned without rebinding its rows. In every other
        // case all rows are bound again, so a reused view of a non-loadable item is refreshed.
        if (holder.isReused() && item.isLoadable()) {
            v = holder.getItemView();
        } else {
            List<RowItem> rowItems = item.getItems();
            for (RowItem rowItem : rowItems) {
                bindRow(rowItem, holder);
            }
            // The whole-view click listener is set only for keep-alive items. Otherwise any
            // listener the view already had is removed.
            if (item.isKeepAlive()) {
                holder.getItemView().setOnClickListener(new ItemClickListener(this, item));
            } else {
                holder.getItemView().setOnClickListener(null);
            }
            v = holder.getItemView();
        }
        return v;
    }


    /**
     * Root rows are found in the holder's view cache by id. Rows with a parent are searched inside
     * the parent's view, and findChildView only does that when the parent was cached first.
     */
    public void bindRow(RowItem rowItem, ViewHolder holder) {
        View v;
        if (rowItem.getParent() == null) {
            v = holder.findViewCached(rowItem.getViewId());
        } else {
            View parent = holder.findViewCached(rowItem.getParent().getViewId());
            v = holder.findChildView(rowItem.getViewId(), parent);
        }

        // Hidden rows get GONE and are not bound, so they keep whatever data the recycled view
        // last showed.
        if (rowItem.isVisible()) {
            v.setVisibility(View.VISIBLE);
            rowItem.bindView(v);
        } else {
            v.setVisibility(View.GONE);
        }
        if (rowItem.isClickable()) {
            v.setOnClickListener(new RowClickListener(this, rowItem));
        } else if (!(v instanceof AdapterView)) {
            v.setOnClickListener(null);
        }
    }


    /**
     * 传给各列表项的数据监听
     */
    public class ItemData {

    }

    public class BaseListState {
    }
}
