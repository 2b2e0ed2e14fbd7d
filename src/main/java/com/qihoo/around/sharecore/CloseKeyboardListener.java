/*
 * Click handler that hides the soft keyboard for the clicked view's window and then closes the
 * WeiboShareActivity.
 */
package com.qihoo.around.sharecore;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class CloseKeyboardListener implements View.OnClickListener{
    final WeiboShareActivity activity;

    CloseKeyboardListener(WeiboShareActivity activity){
        this.activity=activity;
    }

    @Override
    public void onClick(View v) {
        try {
            InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            // The hide call runs only when the input method manager reports itself active.
            if(imm.isActive()) {
                imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
            }
        }catch(Exception e){
            // Any failure while hiding the keyboard is only logged, so the finish below still
            // runs.
            e.printStackTrace();
        }

        activity.finish();
    }
}
