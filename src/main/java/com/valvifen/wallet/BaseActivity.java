/*
 * A FragmentActivity subclass that only adds a constant DEBUG flag, fixed at false.
 */
package com.valvifen.wallet;

import android.support.v4.app.FragmentActivity;

public class BaseActivity extends FragmentActivity {
    public static final boolean DEBUG = false;
}
