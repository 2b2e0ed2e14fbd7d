package com.qihoo.around.util;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 键盘工具
 */
public class KeyboardUtil {

    /**
     * 控制虚拟键盘状态
     *
     * @param showKeyboard 显示或关闭
     */
    public static void toggleKeyboard(Context context, View view, boolean showKeyboard) {
        // A null view or context does nothing.
        if (view == null || context == null) {
            return;
        }
        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);

        if (inputMethodManager != null) {
            if (showKeyboard) {
                // Showing requests the soft input for the view; hiding needs the view's
                // window token.
                inputMethodManager.showSoftInput(view, 0);
            } else {
                inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }
}
