/*
 * On each global layout, sizes a WaitingPageForList that sits inside a ListView: it fills the
 * list's height when it is the list's only child and wraps its content otherwise.
 */
package com.qihoo.around.view;

import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.ListView;

class WaitingPageLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final WaitingPageForList waitingPageForList;

    WaitingPageLayoutListener(WaitingPageForList waitingPageForList) {
        this.waitingPageForList = waitingPageForList;
    }

    @Override
    public void onGlobalLayout() {
        // The list height is read once, from the parent, which must be a ListView or the cast
        // throws; a zero height is read again on the next layout.
        if (waitingPageForList.listHeight == 0) {
            waitingPageForList.listView = (ListView) waitingPageForList.getParent();
            waitingPageForList.listHeight = waitingPageForList.listView.getMeasuredHeight();
        }
        // Layout params change only when currentState differs from lastState, since
        // setLayoutParams requests another layout that would otherwise repeat this work each pass.
        if (waitingPageForList.currentState != waitingPageForList.lastState) {
            waitingPageForList.lastState = waitingPageForList.currentState;
            if (waitingPageForList.currentState != 3) {
                if (waitingPageForList.listView.getChildCount() == 1) {
                    waitingPageForList.setLayoutParams(new AbsListView.LayoutParams(-1, waitingPageForList.listHeight));
                } else {
                    waitingPageForList.setLayoutParams(new AbsListView.LayoutParams(-1, AbsListView.LayoutParams.WRAP_CONTENT));
                }
            }
        }
    }
}
