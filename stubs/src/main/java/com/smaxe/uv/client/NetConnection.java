// Stand-in for juv-rtmp-client's com.smaxe.uv.client.NetConnection, the INetConnection
// implementation. No RTMP client can be had here: connect() never connects; on a background
// thread it reports {"code": "NetConnection.Connect.Failed", "level": "error"} through every
// listener's onNetStatus, and connected() stays false.
package com.smaxe.uv.client;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class NetConnection implements INetConnection {
    private final Map<String, Object> configuration = new HashMap<>();
    private final CopyOnWriteArrayList<IListener> listeners = new CopyOnWriteArrayList<>();

    public NetConnection() {
    }

    @Override
    public Map<String, Object> configuration() {
        return configuration;
    }

    @Override
    public void connect(final String url, Object... args) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String, Object> info = new HashMap<>();
                info.put("code", "NetConnection.Connect.Failed");
                info.put("level", "error");
                info.put("description", "No RTMP client is available to connect to " + url);
                for (IListener listener : listeners) {
                    listener.onNetStatus(NetConnection.this, info);
                }
            }
        }, "NetConnection-connect").start();
    }

    @Override
    public boolean connected() {
        return false;
    }

    @Override
    public void close() {
    }

    @Override
    public void addEventListener(IListener listener) {
        listeners.addIfAbsent(listener);
    }
}
