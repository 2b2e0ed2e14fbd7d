package com.qihoo.around.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.qihoo.around.view.ViewRecycler;

/**
 * A {@link PagerAdapter} that re-uses removed page views through a {@link ViewRecycler}.
 */
public abstract class ViewRecyclePagerAdapter extends PagerAdapter {

    private final ViewRecycler recycler;

    /**
     * @see #ViewRecyclePagerAdapter(ViewRecycler)
     */
    public ViewRecyclePagerAdapter() {
        this(new ViewRecycler());
    }

    /**
     * Creates an adapter instance using a given {@link ViewRecycler}.
     *
     * @param recycler The ViewRecycler instance.
     */
    ViewRecyclePagerAdapter(ViewRecycler recycler) {
        this.recycler = recycler;
        // getViewTypeCount() runs from this constructor before subclass fields are initialised, so
        // overrides must not depend on instance state.
        recycler.setViewTypeCount(getViewTypeCount());
    }

    /**
     * Called from instantiateItem() to create the view for the specified position.
     *
     * @param position    The position to create a view for.
     * @param convertView A recyclable view, or null if none exists.
     * @param container   The parent the view will be added to.
     * @return The created view.
     */
    public abstract View getView(int position, View convertView, ViewGroup container);

    /**
     * @return The number of different view types that getView can return.
     */
    public int getViewTypeCount() {
        return 1;
    }

    /**
     * Returns the view type for the specified position; -1 disables recycling for it.
     *
     * @param position The position to create a view for.
     * @return The view type id to be used for the specified position.
     */
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public void notifyDataSetChanged() {
        recycler.reclaimViews();
        super.notifyDataSetChanged();
    }

    /**
     * @see #getView(int, View, ViewGroup)
     */
    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        int viewType = getItemViewType(position);
        View convertView = null;
        // Type -1 bypasses the recycler here and in destroyItem, so such positions always get a
        // null convertView.
        if (viewType != -1) {
            convertView = recycler.getScrapView(position, viewType);
        }

        View view = getView(position, convertView, container);
        container.addView(view);
        return view;
    }

    /**
     * Removes the view from the {@code container} and hands it to the recycler.
     */
    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        container.removeView(view);
        // The type is looked up again at destroy time. It must match the type the position had in
        // instantiateItem, so the view is filed under the type it was built for.
        int viewType = getItemViewType(position);
        if (viewType != -1) {
            recycler.addScrapView(view, position, viewType);
        }
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        // The page key returned by instantiateItem is the view itself.
        return view == object;
    }

}
