package com.iflytek.drip.utils;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * One background thread for the blocking payment calls; started on first use (and again if it
 * has ended).
 */
public class BackTaskRunner {
    private static HandlerThread thread;
    private static Handler handler;

    public static synchronized Handler getHandler() {
        if (handler == null || !thread.isAlive()) {
            thread = new HandlerThread("drip-pay");
            thread.start();
            handler = new Handler(thread.getLooper());
        }
        return handler;
    }
}
