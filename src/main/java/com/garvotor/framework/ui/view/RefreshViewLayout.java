package com.garvotor.framework.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;

/**
 * Vertical layout holding a header, a RefreshListView and, as the list footer, a footer view.
 * Pulling down while the list is at its top calls the header listener; scrolling to the last row
 * calls the footer listener (once per page, until refreshComplete or loadMoreComplete).
 */
public class RefreshViewLayout extends LinearLayout {

    private static final int PULL_DISTANCE = 120;

    private final RefreshListView listView;
    private View headerView;
    private View footerView;
    private RefreshHeaderListener headerListener;
    private RefreshFooterListener footerListener;
    private boolean refreshing;
    private boolean loadingMore;
    private boolean hasMore = true;
    private float downY = -1;

    public RefreshViewLayout(Context context) {
        this(context, null);
    }

    public RefreshViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        listView = new RefreshListView(context);
        addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int first, int visible, int total) {
                int rows = total - listView.getHeaderViewsCount() - listView.getFooterViewsCount();
                if (rows > 0 && first + visible >= total) {
                    loadMore();
                }
            }
        });
    }

    public void setRefreshHeader(RefreshHeaderListener listener, View header) {
        headerListener = listener;
        if (headerView != null) {
            removeView(headerView);
        }
        headerView = header;
        if (header != null) {
            header.setVisibility(View.GONE);
            addView(header, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    public void setRefreshFooter(RefreshFooterListener listener, View footer) {
        footerListener = listener;
        if (footerView != null) {
            listView.removeFooterView(footerView);
        }
        footerView = footer;
        if (footer != null) {
            listView.addFooterView(footer, null, false);
            footer.setVisibility(View.GONE);
        }
    }

    @SuppressWarnings("unchecked")
    public <T> T getRefreshView(Class<T> cls) {
        return (T) listView;
    }

    /** Ends a header refresh. */
    public void refreshComplete() {
        refreshing = false;
        if (headerView != null) {
            headerView.setVisibility(View.GONE);
        }
    }

    /** Ends a footer load; hasMore false keeps the footer from loading again until a refresh. */
    public void loadMoreComplete(boolean more) {
        loadingMore = false;
        hasMore = more;
        if (footerView != null) {
            footerView.setVisibility(View.GONE);
        }
    }

    public void refresh() {
        if (refreshing || headerListener == null) {
            return;
        }
        refreshing = true;
        hasMore = true;
        if (headerView != null) {
            headerView.setVisibility(View.VISIBLE);
        }
        headerListener.onRefresh();
    }

    private void loadMore() {
        if (loadingMore || refreshing || !hasMore || footerListener == null) {
            return;
        }
        loadingMore = true;
        if (footerView != null) {
            footerView.setVisibility(View.VISIBLE);
        }
        footerListener.onLoadMore();
    }

    private boolean atTop() {
        return listView.getChildCount() == 0
                || (listView.getFirstVisiblePosition() == 0 && listView.getChildAt(0).getTop() >= 0);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = atTop() ? ev.getY() : -1;
                break;
            case MotionEvent.ACTION_UP:
                if (downY >= 0 && ev.getY() - downY > PULL_DISTANCE) {
                    refresh();
                }
                downY = -1;
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
