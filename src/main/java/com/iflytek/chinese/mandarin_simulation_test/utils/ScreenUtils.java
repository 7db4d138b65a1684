/*
 * Reads the display width in pixels from the resources' display metrics of the Context passed in.
 */
package com.iflytek.chinese.mandarin_simulation_test.utils;

import android.content.Context;

/**
 * 屏幕相关工具
 */
public class ScreenUtils {

    /**
     * 屏幕宽度（px）
     */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
