// Stand-in for the iFlytek "Sunflower" statistics SDK (com.iflytek.sunflower.FlowerCollector):
// the statistics service cannot be had here, so it records and sends nothing.
package com.iflytek.sunflower;

import android.content.Context;

public class FlowerCollector {
    public static void setDebugMode(boolean debug) {
    }

    public static void setAppid(String appId) {
    }

    public static void setCollectWfEnable(boolean enable) {
    }

    public static void setUserID(Context context, String userId) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
