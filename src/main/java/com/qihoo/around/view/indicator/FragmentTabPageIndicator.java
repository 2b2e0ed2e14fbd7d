/*
 * A tab bar whose tabs come from two app-wide resource arrays, one of titles and one of icons,
 * read once when the class loads. populateTabs builds one TabItemView per title inside an inner
 * LinearLayout, and each view is wired to a shared FragmentTabClickListener. onMeasure splits the
 * available width evenly into itemWidth, which each TabItemView reads to force its own width.
 * Selecting a tab marks it selected, hides its red dot and posts a TabScrollRunnable. That
 * runnable is re-posted or cancelled as the view attaches and detaches.
 */
package com.qihoo.around.view.indicator;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qihoo.around.QihooApplication;
import com.qihoo.around.R;

public class FragmentTabPageIndicator extends LinearLayout {
    /**
     * These static initialisers need QihooApplication.getInstance() to return a live application
     * before this class is first used. The number of titles fixes the tab count for populateTabs,
     * setCurrentItem and setRedDotShow.
     */
    private final static String[] tabTitles = QihooApplication.getInstance().getResources().getStringArray(R.array.around_tab_items);
    private final static TypedArray
            tabDrawables = QihooApplication.getInstance().getResources().obtainTypedArray(R.array.around_tab_drawable_items);
    private final LinearLayout tabContainer;
    private final OnClickListener tabClickListener = new FragmentTabClickListener(this);
    /**
     * Pixel width each tab is forced to, or -1 to let each tab keep its own measured width.
     */
    private int itemWidth;
    private int currentItem;
    private OnTabReselectedListener reselectedListener;
    /**
     * The last posted scroll task, kept so it can be cancelled before a new one is posted or on
     * detach, and re-posted on attach.
     */
    Runnable scrollRunnable;
    OnTabMoreClickListener moreClickListener;

    public void setOnTabMoreClickListener(OnTabMoreClickListener moreClickListener) {
        this.moreClickListener = moreClickListener;
    }

    public FragmentTabPageIndicator(Context context) {
        this(context, null);
    }

    public FragmentTabPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.setHorizontalScrollBarEnabled(false);
        tabContainer = new LinearLayout(context);
        addView(tabContainer, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        populateTabs();
    }

    public void setOnTabReselectedListener(OnTabReselectedListener onTabReselectedListener) {
        reselectedListener = onTabReselectedListener;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        final boolean lockedExpanded = widthMode == MeasureSpec.EXACTLY;
        final int childCount = tabContainer.getChildCount();
        // The width is split evenly only with two or more tabs and a bounded width, so 1080px
        // across 4 tabs gives 270px each. An UNSPECIFIED width or a single tab sets -1. This runs
        // before super.onMeasure, so the children measured in that call already see the new value.
        if (childCount > 1 && (widthMode == MeasureSpec.EXACTLY || widthMode == MeasureSpec.AT_MOST)) {
            itemWidth = MeasureSpec.getSize(widthMeasureSpec) / childCount;
        } else {
            itemWidth = -1;
        }

        int oldWidth = getMeasuredWidth();
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	    int newWidth = getMeasuredWidth();
    }

    private void scrollToTab(int tabIndex) {
        final View tabView = tabContainer.getChildAt(tabIndex);
        if (scrollRunnable != null) {
            // Cancelling the pending scroll means rapid selections leave only the latest one
            // queued.
            removeCallbacks(scrollRunnable);
        }
        scrollRunnable = new TabScrollRunnable(this,tabView);
        post(scrollRunnable);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (scrollRunnable != null) {
            post(scrollRunnable);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (scrollRunnable != null) {
            removeCallbacks(scrollRunnable);
        }
    }

    private void addTab(int index, CharSequence text, int iconResId) {
        final TabItemView tabItemView = new TabItemView(getContext());
        tabItemView.tabIndex = index;
        tabItemView.setOnClickListener(tabClickListener);
        tabItemView.setTabText(text);
        // getResourceId returns 0 for a missing icon entry, so such tabs keep the layout's default
        // image.
        if (iconResId > 0) {
            tabItemView.setTabImageResource(iconResId);
        }
        tabContainer.addView(tabItemView);
    }

    private void populateTabs() {
        tabContainer.removeAllViews();
        for (int i = 0; i < tabTitles.length; i++) {
            CharSequence title = tabTitles[i];
            int iconResId = tabDrawables.getResourceId(i,0);
            addTab(i, title, iconResId);
        }
        // Re-applies the remembered selection, 0 on first build, to the freshly added children.
        setCurrentItem(currentItem);
        requestLayout();
    }

    /**
     * Assumes populateTabs has added one TabItemView per title. An item outside 0..count-1
     * deselects every tab and schedules no scroll.
     */
    public void setCurrentItem(int item) {
        currentItem = item;
        for (int i = 0; i < tabTitles.length; i++) {
            final TabItemView tabItemView = ((TabItemView) tabContainer.getChildAt(i));
            final boolean isSelected = i == item;
            tabItemView.setSelected(isSelected);
            if (isSelected) {
                scrollToTab(item);
                tabItemView.setRedDotVisible(false);
            }
        }
    }

    /**
     * 设置最后一个tab的小红点是否显示，选中该tab后小红点消失。
     */
    public void setRedDotShow(Boolean isShow){
       // The last tab is found through the title count, so this relies on the container still
       // holding every populated tab.
       TabItemView indexTag = ((TabItemView) tabContainer.getChildAt(tabTitles.length - 1));
        indexTag.setRedDotVisible(isShow);
    }

    class TabItemView extends RelativeLayout {
        private int tabIndex;
        private ImageView tabImage;
        private ImageView redDot;
        private TextView tabText;

        public TabItemView(Context context) {
            super(context);
            inflate(context, R.layout.fragment_base_tab_view, this);

            tabImage = (ImageView) findViewById(R.id.tab_image);
            redDot = (ImageView) findViewById(R.id.tab_red_dot);
            tabText = (TextView) findViewById(R.id.tab_text);
        }

        @Override
        public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            // The tab is measured once with the parent's spec, then again at an exact itemWidth
            // when the indicator has set one, so the second pass decides the width.
            if (itemWidth > 0) {
                super.onMeasure(MeasureSpec.makeMeasureSpec(itemWidth, MeasureSpec.EXACTLY), heightMeasureSpec);
            }
        }

        public void setTabText(CharSequence text) {
            tabText.setText(text);
        }

        public void setTabImageResource(int resId) {
            if (resId > 0) {
                tabImage.setImageResource(resId);
            }
        }

        /**
         * 设置是否显示小红点
         */
        public void setRedDotVisible(Boolean visible) {
            if (visible) {
                redDot.setVisibility(View.VISIBLE);
            } else {
                redDot.setVisibility(View.GONE);
            }
        }

        public int getTabIndex() {
            return tabIndex;
        }

    }

    public interface OnTabReselectedListener {
    }
    public interface OnTabMoreClickListener {
        public void onMoreClick(int index);
    }
}
