/*
 * Stacks the loading and error layouts inside one frame and switches which is visible; showContent
 * hides the whole frame. Each show call sets the visibility of both children, so the order of
 * calls does not matter.
 */
package com.valvifen.wallet.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.valvifen.wallet.QPWalletR;
import com.garvotor.framework.ui.SafeClickListener;

/**
 * Cover over a screen's content while it loads: the loading state (qp_wallet_state_loading) or
 * the error state (qp_wallet_state_error, with a retry button); showContent hides the cover.
 */
public class QPWalletStateViewLayout extends FrameLayout {

    private View loadingView;
    private View errorView;

    public QPWalletStateViewLayout(Context context) {
        super(context);
        init();
    }

    public QPWalletStateViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // Clickable so that touches on the cover do not reach the content beneath it.
        setClickable(true);
        // Inflated with no parent, then added with MATCH_PARENT params so both layouts fill the
        // frame.
        loadingView = inflate(getContext(), QPWalletR.layout.qp_wallet_state_loading, null);
        errorView = inflate(getContext(), QPWalletR.layout.qp_wallet_state_error, null);
        addView(loadingView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(errorView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Starts in the loading state.
        errorView.setVisibility(View.GONE);
    }

    public void showLoading() {
        setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.VISIBLE);
        errorView.setVisibility(View.GONE);
    }

    public void showContent() {
        // Only the frame is hidden; the children keep their state, which is why showLoading and
        // showError set both of them.
        setVisibility(View.GONE);
    }

    public void showError(SafeClickListener retryListener) {
        setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
        errorView.setVisibility(View.VISIBLE);
        // Each call replaces the retry listener; the error layout must contain btn_state_retry, or
        // findViewById returns null here.
        errorView.findViewById(QPWalletR.id.btn_state_retry).setOnClickListener(retryListener);
    }
}
