/*
 * Login callback for OverlayActivity that ignores its result arguments and checks the global
 * account instead; only when an account now exists does it call the activity's onNewIntent with an
 * empty Intent.
 */
package com.qihoo.around.qiangfanbu.map;

import android.content.Intent;

import com.qihoo.around._public._interface._ILoginListener;
import com.qihoo.around._public.session.GlobalState;

class OverlayActivity$4 implements _ILoginListener
{
    final OverlayActivity activity;
    
    OverlayActivity$4(final OverlayActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onResult(final Object... array) {
        if (GlobalState.getAccount() != null) {
            this.activity.onNewIntent(new Intent());
        }
    }
}
