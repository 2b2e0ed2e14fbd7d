package com.valvifen.wallet.view;

import android.widget.RelativeLayout;

/**
 * Layout params of the content inside QPWalletRootView.
 */
public class FullScreenLayoutParams extends RelativeLayout.LayoutParams {

    public FullScreenLayoutParams(int width, int height) {
        super(width, height);
    }
}
