package com.iflytek.chinese.mandarin_simulation_test.utils;

import android.content.Context;
import android.util.TypedValue;

/**
 * 单位转换工具
 */
public class DensityUtils {

    /**
     * dp转px, truncated to int
     */
    public static int dp2px(Context context, float dpVal) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpVal,
                context.getResources().getDisplayMetrics());
    }

    /**
     * sp转px, truncated to int; follows the user's font scale
     */
    public static int sp2px(Context context, float spVal) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, spVal,
                context.getResources().getDisplayMetrics());
    }
}
