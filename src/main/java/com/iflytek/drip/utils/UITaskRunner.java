package com.iflytek.drip.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs tasks on the UI thread.
 */
public class UITaskRunner {
    public static Handler getHandler() {
        return new Handler(Looper.getMainLooper());
    }
}
