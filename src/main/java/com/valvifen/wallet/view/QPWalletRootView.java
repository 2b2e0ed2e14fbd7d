package com.valvifen.wallet.view;

import android.content.Context;
import android.widget.RelativeLayout;

/**
 * Root of every wallet screen: holds the content and, above it, the loading view.
 */
public class QPWalletRootView extends RelativeLayout {

    public QPWalletRootView(Context context) {
        super(context);
    }
}
