// Stand-in for juv-rtmp-client's com.smaxe.uv.client.NetStream, the INetStream implementation.
// Its connection never connects here (see NetConnection), so publish() reports
// {"code": "NetStream.Failed", "level": "error"} on a background
// thread and no audio is sent.
package com.smaxe.uv.client;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class NetStream implements INetStream {
    private final INetConnection connection;
    private final CopyOnWriteArrayList<IListener> listeners = new CopyOnWriteArrayList<>();

    public NetStream(INetConnection connection) {
        this.connection = connection;
    }

    @Override
    public void addEventListener(IListener listener) {
        listeners.addIfAbsent(listener);
    }

    /** Nothing is sent: there is no connection to send on. */
    @Override
    public void attachAudio(IMicrophone microphone) {
    }

    @Override
    public void publish(final String name, String type) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String, Object> info = new HashMap<>();
                info.put("code", "NetStream.Failed");
                info.put("level", "error");
                info.put("description", "Cannot publish " + name + ": not connected");
                for (IListener listener : listeners) {
                    listener.onNetStatus(NetStream.this, info);
                }
            }
        }, "NetStream-publish").start();
    }

    @Override
    public void close() {
    }
}
