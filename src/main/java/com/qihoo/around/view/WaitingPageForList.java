/*
 * A WaitingPage placed beside a ListView that records which view is showing and copies the list's
 * background and padding onto itself on layout passes. Each show or hide override sets state
 * before delegating: 0 empty, 1 loading, 2 fail, 3 hidden. Nothing is synced until listView is
 * assigned.
 */
package com.qihoo.around.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build.VERSION;
import android.os.Build.VERSION_CODES;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.widget.ListView;

public class WaitingPageForList extends WaitingPage {
    /**
     * -2 means nothing has been shown yet; it differs from previousState -1, so the first layout
     * with a list attached runs the sync.
     */
    int state = -2;
    int previousState = -1;
    int initialState = 0;
    ListView listView;

    public WaitingPageForList(Context context) {
        super(context);

        setupLayoutListener();
    }

    public WaitingPageForList(Context context, AttributeSet attrs) {
        super(context, attrs);

        setupLayoutListener();
    }

    @Override
    public void showEmpty() {
        state = 0;
        super.showEmpty();
    }

    @Override
    public void showLoading() {
        state = 1;
        super.showLoading();
    }

    @Override
    public void showFail() {
        state = 2;
        super.showFail();
    }

    @Override
    public void hide() {
        state = 3;
        super.hide();
    }

    // Takes over the list's background and padding whenever the shown state changes
    @SuppressLint ("NewApi")
    private void setupLayoutListener() {
        ViewTreeObserver vto = getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new OnGlobalLayoutListener() {

            @Override
            @SuppressWarnings ("deprecation")
            public void onGlobalLayout() {
                if (listView == null) {
                    return;
                }
                // Runs when the state has changed since the last sync or equals initialState,
                // which is 0 before the first sync and 3 afterwards, so the sync repeats on each
                // layout pass while the panel is hidden.
                if (previousState != state || initialState == state) {
                    previousState = state;
                    int parentH = listView.getMeasuredHeight();
                    int parentHpt = listView.getPaddingTop();
                    int parentHpb = listView.getPaddingBottom();
                    int parentHlp = listView.getPaddingLeft();
                    int parentHrp = listView.getPaddingRight();
                    if (VERSION.SDK_INT < VERSION_CODES.JELLY_BEAN) {
                        WaitingPageForList.this.setBackgroundDrawable(listView.getBackground());
                    } else {
                        WaitingPageForList.this.setBackground(listView.getBackground());
                    }
                    // Example: a list 800 px tall with padding left 8, top 16, right 8, bottom 24
                    // gives the empty view 8, 16, 8, 24 and the other states 8, 16, 8, 0; an
                    // unmeasured list gives all zeros.
                    if (parentH > 0) {
                        if (state == 0) {
                            WaitingPageForList.this
                                    .setPadding(parentHlp, parentHpt, parentHrp, parentHpb);
                        } else {
                            WaitingPageForList.this.setPadding(parentHlp, parentHpt, parentHrp, 0);
                        }
                    } else {
                        WaitingPageForList.this.setPadding(0, 0, 0, 0);
                    }
                    initialState = 3;
                }
            }
        });
    }

}
