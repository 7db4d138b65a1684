/*
 * Wraps Toast.makeText so callers pick only the message and duration. Every variant, including the
 * one that resolves a string resource id, ends in show.
 */
package com.iflytek.chinese.mandarin_simulation_test.utils;

import android.content.Context;
import android.widget.Toast;

import com.iflytek.chinese.mandarin_simulation_test.R;

/**
 * 吐司工具，须在主线程调用
 */
public class ToastUtils {

    /**
     * @param duration Toast.LENGTH_SHORT (0) or Toast.LENGTH_LONG (1)
     */
    public static void show(Context context, String msg, int duration) {
        Toast.makeText(context, msg, duration).show();
    }

    public static void showShort(Context context, String msg) {
        show(context, msg, Toast.LENGTH_SHORT);
    }

    public static void showShort(Context context, int resId) {
        // The resource is resolved with the given context, so that context's locale and
        // configuration decide the text shown.
        show(context, context.getString(resId), Toast.LENGTH_SHORT);
    }

    public static void showLong(Context context, String msg) {
        show(context, msg, Toast.LENGTH_LONG);
    }

    /**
     * 网络未连接提示
     */
    public static void showErrorToast(Context context) {
        showShort(context, R.string.net_disconnect2);
    }
}
