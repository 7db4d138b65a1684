/*
 * Reports whether the device has a connected network, and whether it is Wi-Fi or mobile, from the
 * ConnectivityManager's active network reached through the application context. isConnected and
 * getNetType share getActiveNetworkInfo, so they agree on what counts as offline.
 */
package com.iflytek.chinese.mandarin_simulation_test.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态工具
 */
public class NetUtils {

    public enum NetType {
        WIFI, MOBILE, NONE
    }

    /**
     * True when there is an active network that is connected.
     */
    public static boolean isConnected(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        return info != null && info.isConnected();
    }

    /**
     * 当前网络类型，无连接时为NONE
     */
    public static NetType getNetType(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        if (info == null || !info.isConnected()) {
            return NetType.NONE;
        }
        // Any connected type other than Wi-Fi, such as Ethernet or a Bluetooth tether, is reported
        // as MOBILE.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? NetType.WIFI : NetType.MOBILE;
    }

    private static NetworkInfo getActiveNetworkInfo(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }
}
