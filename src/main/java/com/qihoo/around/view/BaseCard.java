package com.qihoo.around.view;

import android.content.Context;
import android.view.View;

import com.qihoo.around.listadapter.ViewHolder;
import com.qihoo.around.view.detail.DetailItem;
import com.qihoo.around.view.detail.RowItem;

import java.util.ArrayList;
import java.util.List;

/**
 * A list card: a layout and the DetailItems bound into it. Cards start up in one of three ways, all
 * ending in load(): init() with createBinders() (binder cards), initItems() with createItems()
 * (section cards), or init() with createItems(). Row models (card2, item, filter) use the no-argument
 * constructor and build nothing.
 */
public abstract class BaseCard extends BaseDataView {

    /**
     * The showing adapter's list state (such as PosterAdapter.PosterState); the adapter sets it.
     */
    public Object data;

    /**
     * Finds views inside the card's bound view; set when the card is bound.
     */
    public ViewFinder viewFinder;

    protected List<DetailItem> detailItems = new ArrayList<DetailItem>();

    public BaseCard() {
    }

    public BaseCard(Context context) {
        super(context);
    }

    public BaseCard(Context context, boolean keepAlive) {
        super(context, keepAlive);
    }

    public void init() {
        List<DetailItem> built = createBinders();
        setDetailItems(built != null ? built : createItems());
    }

    public void initItems() {
        setDetailItems(createItems());
    }

    private void setDetailItems(List<DetailItem> built) {
        detailItems = built != null ? built : new ArrayList<DetailItem>();
        load();
    }

    public List<DetailItem> createItems() {
        return null;
    }

    public List<DetailItem> createBinders() {
        return null;
    }

    public List<DetailItem> getDetailItems() {
        return detailItems;
    }

    public int getLayoutId() {
        return 0;
    }

    /**
     * The list adapter inflates the item count as the row layout.
     */
    @Override
    public int getItemCount() {
        return getLayoutId();
    }

    @Override
    public List<RowItem> getItems() {
        return new ArrayList<RowItem>(detailItems);
    }

    @Override
    public void setUpdateListener(ViewHolder l) {
        super.setUpdateListener(l);
        viewFinder = l != null ? new ViewFinder(l.getItemView()) : null;
    }

    public int getType() {
        return -1;
    }

    public int getItemType() {
        return -1;
    }

    public int getSectionType() {
        return -1;
    }

    /**
     * The list view type: whichever of getType, getItemType and getSectionType the card gives.
     */
    public int getViewType() {
        if (getType() >= 0) {
            return getType();
        }
        if (getItemType() >= 0) {
            return getItemType();
        }
        if (getSectionType() >= 0) {
            return getSectionType();
        }
        return getDefaultType();
    }

    public boolean isExpandable() {
        return false;
    }

    /**
     * Rows shown while collapsed; 0 means no limit.
     */
    public int getRowLimit() {
        return 0;
    }

    public boolean isCollapsible() {
        return false;
    }

    public void applyFilter() {
    }

    public void onItemClick() {
    }

    public void onClick() {
    }

    /**
     * Looks views up by id inside one bound card view.
     */
    public static class ViewFinder {
        private final View root;

        public ViewFinder(View root) {
            this.root = root;
        }

        public View find(int id) {
            return root != null ? root.findViewById(id) : null;
        }
    }
}
