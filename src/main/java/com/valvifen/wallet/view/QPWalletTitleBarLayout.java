/*
 * Inflates the bar into itself and keeps its title, back button and right-hand container. init
 * gives the back button a default handler; setBackListener replaces it.
 */
package com.valvifen.wallet.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvifen.wallet.QPWalletR;
import com.garvotor.framework.ui.SafeClickListener;

/**
 * Title bar of the wallet screens (layout qp_wallet_titlebar): back button, title, and an optional
 * button on the right. Back finishes the host activity unless a listener is set.
 */
public class QPWalletTitleBarLayout extends FrameLayout {

    private TextView titleView;
    private View backView;
    private LinearLayout rightLayout;

    public QPWalletTitleBarLayout(Context context) {
        super(context);
        init();
    }

    public QPWalletTitleBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        inflate(getContext(), QPWalletR.layout.qp_wallet_titlebar, this);
        titleView = (TextView) findViewById(QPWalletR.id.tv_title_name);
        backView = findViewById(QPWalletR.id.btn_title_back);
        rightLayout = (LinearLayout) findViewById(QPWalletR.id.ll_title_right);
        backView.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                // The default back handler finishes the context only when it is an Activity;
                // otherwise the tap does nothing.
                if (getContext() instanceof Activity) {
                    ((Activity) getContext()).finish();
                }
            }
        });
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setBackListener(SafeClickListener listener) {
        // Replaces the default handler, so the activity is no longer finished unless the new
        // listener does it.
        backView.setOnClickListener(listener);
    }

    public void setOnBackClickListener(SafeClickListener listener) {
        // Alias kept for callers that use this name.
        setBackListener(listener);
    }

    public void setRightButton(int drawableRes, SafeClickListener listener) {
        // Clears the container first, so the bar holds at most one right-hand button.
        rightLayout.removeAllViews();
        ImageView button = new ImageView(getContext());
        button.setImageResource(drawableRes);
        button.setOnClickListener(listener);
        rightLayout.addView(button, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
        // The container is shown only once a button is added.
        rightLayout.setVisibility(View.VISIBLE);
    }
}
