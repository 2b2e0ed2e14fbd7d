/*
 * Horizontal tab bar whose tabs share the width by equal weight. addTab builds each tab as a
 * container holding its title and a thin bar underneath, puts vertical dividers between tabs, and
 * stores the tab's data and tag in a TabItem. bindClickListeners, run after all tabs are added,
 * makes a click on an unselected tab call selectTab. selectTab restyles the old and new tabs and
 * reports the new one to the listener. removeAllViews also forgets the tabs and the selection, so
 * a fresh set can be added.
 */
package com.qihoo.around.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoo.around.R;
import com.qihoo.around.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class VariLengthTab extends LinearLayout {

    OnItemClickListener listener;
    private Context context;
    /**
     * Shared by all instances; each container gets this weight, so tabs split the free width
     * equally.
     */
    private static float itemWeight = 1;
    private List<TabItem> tabs = new ArrayList<TabItem>();
    private TabItem selectedTab;

    public VariLengthTab(Context context) {
        super(context);
        init(context);
    }

    public VariLengthTab(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    @SuppressLint("NewApi")
    public VariLengthTab(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public void setOnItemClickListener(OnItemClickListener l) {
        listener = l;
    }

    public void init(Context context) {
        this.context = context;
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        int padding = getResources().getDimensionPixelSize(R.dimen.module_padding);
        setPadding(padding, 0, padding, 0);
        setLayoutParams(params);
        setOrientation(LinearLayout.HORIZONTAL);
    }

    public TabItem addTab(String title, List<?> data, Object tag, boolean selected) {
        LinearLayout container = new LinearLayout(context);
        container.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, itemWeight));
        container.setOrientation(LinearLayout.VERTICAL);
        container.setGravity(Gravity.CENTER);
        TextView tv1 = createTabTitle(context, title);
        View view = createDivider(context, false);
        container.addView(tv1);
        container.addView(view);
        container.setBackgroundColor(getResources().getColor(R.color.detail_movie_tab_bg));
        TabItem item = new TabItem();
        // The indicator is the 2 dp bar under the title; it shows on unselected tabs and is hidden
        // on the selected one.
        item.indicator = view;
        item.title = tv1;
        item.container = container;
        item.data = data;
        item.tag = tag;
        // selected is stored as given and only passed back to the listener; it does not select the
        // tab.
        item.selected = selected;
        // A vertical divider goes before every tab except the first.
        if (tabs.size() > 0) {
            addView(createDivider(context, true));
        }
        addView(container);
        tabs.add(item);
        return item;
    }

    private TextView createTabTitle(Context context, String title) {
        TextView tv = new TextView(context);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.around_small_textsize));
        tv.setText(title);
        tv.setTextColor(getResources().getColor(R.color.normal_text));
        tv.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, (int)context.getResources()
                .getDimension(R.dimen.detail_item_height)));
        tv.setGravity(Gravity.CENTER);
        return tv;
    }

    private View createDivider(Context context, boolean vertical) {
        View view = new View(context);
        LinearLayout.LayoutParams params;
        if (vertical) {
            params = new LayoutParams(DensityUtil.dip2px(context, 1),
                    (int)context.getResources().getDimension(R.dimen.detail_item_height));
        } else {
            params = new LayoutParams(LayoutParams.MATCH_PARENT, DensityUtil.dip2px(context, 2));
        }
        view.setLayoutParams(params);
        view.setBackgroundColor(getResources().getColor(R.color.main_bg));
        return view;
    }

    /**
     * Binds only the tabs already added, so tabs added later need another call; each listener
     * captures its own tab and index.
     */
    public void bindClickListeners() {
        for (int i = 0; i < this.tabs.size(); i++) {
            final TabItem item = this.tabs.get(i);
            final int itemIndex = i;
            item.container.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Clicking the tab that is already selected does nothing, so the listener is
                    // not called twice.
                    if (selectedTab != item) {
                        selectTab(itemIndex);
                    }
                }
            });
        }
    }

    /**
     * Can also be called directly to set the first selection; an index outside the tab list makes
     * ArrayList.get throw IndexOutOfBoundsException.
     */
    public void selectTab(int itemIndex) {
        if (selectedTab != null) {
            // The previous tab goes back to the tab background colour with its bar shown.
            selectedTab.container.setBackgroundColor(getResources().getColor(R.color.detail_movie_tab_bg));
            selectedTab.indicator.setVisibility(View.VISIBLE);
        }
        selectedTab = tabs.get(itemIndex);
        selectedTab.container.setBackgroundColor(Color.WHITE);
        selectedTab.indicator.setVisibility(View.GONE);
        if (listener != null) {
            TabItem item = tabs.get(itemIndex);
            listener.onItemClick(item.container, itemIndex, item.data, item.tag, item.selected);
        }
    }

    /**
     * One tab's views plus the caller's data and tag, which are handed back on selection.
     */
    public class TabItem {
        LinearLayout container;
        TextView title;
        View indicator;
        List<?> data;
        Object tag;
        boolean selected;
    }

    public interface OnItemClickListener {
        public void onItemClick(View view, int itemIndex, List<?> data, Object tag, boolean selected);
    }

    @Override
    public void removeAllViews() {
        super.removeAllViews();
        // Clearing tabs and selectedTab keeps the indices in step with the new views, so selectTab
        // never restyles a removed container.
        tabs.clear();
        selectedTab = null;
    }
}
