package com.iflytek.drip.utils;

import android.util.Log;

/**
 * Debug logging of the payment module.
 */
public class Logging {
    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void d(String tag, String msg, Throwable tr) {
        Log.d(tag, msg, tr);
    }
}
