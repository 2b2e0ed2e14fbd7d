package com.qihoo.around._public.util;

import android.content.Context;

/**
 * 关于与屏幕密度相关的一些计算
 */
public class DensityUtils {
    /**
     * dp和像素转换
     *
     * @param dpValue dp
     * @return 像素
     */
    public static int dp2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // round half away from zero
        return (int) ((dpValue >= 0.0f ? 1 : -1) * 0.5f + dpValue * scale);
    }
}
