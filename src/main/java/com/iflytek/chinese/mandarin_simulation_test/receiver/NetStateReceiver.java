package com.iflytek.chinese.mandarin_simulation_test.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.iflytek.chinese.mandarin_simulation_test.usecallback.NetChangeObserver;
import com.iflytek.chinese.mandarin_simulation_test.utils.NetUtils;

import java.util.ArrayList;

/**
 * 网络状态广播：连接变化时通知所有已注册的NetChangeObserver
 */
public class NetStateReceiver extends BroadcastReceiver {
    private static final ArrayList<NetChangeObserver> observers = new ArrayList<>();
    private static NetStateReceiver receiver;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            return;
        }
        NetUtils.NetType type = NetUtils.getNetType(context);
        // A copy, so an observer may remove itself while being notified.
        for (NetChangeObserver observer : new ArrayList<>(observers)) {
            if (type == NetUtils.NetType.NONE) {
                observer.onNetDisConnect();
            } else {
                observer.onNetConnected(type);
            }
        }
    }

    /**
     * Called on the main thread, like onReceive.
     */
    public static void registerObserver(NetChangeObserver observer) {
        if (observer != null && !observers.contains(observer)) {
            observers.add(observer);
        }
    }

    public static void removeRegisterObserver(NetChangeObserver observer) {
        observers.remove(observer);
    }

    /**
     * Connectivity changes reach only receivers registered in code (not in the manifest) from
     * Android 7.0 on, so the application registers this once at start.
     */
    public static void registerNetworkStateReceiver(Context context) {
        if (receiver == null) {
            receiver = new NetStateReceiver();
            context.getApplicationContext().registerReceiver(receiver,
                    new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
    }
}
