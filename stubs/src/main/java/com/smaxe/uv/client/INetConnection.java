// Stand-in for juv-rtmp-client's com.smaxe.uv.client.INetConnection: an RTMP connection that
// reports its status (info key "code", e.g. "NetConnection.Connect.Success" or
// "NetConnection.Connect.Failed") to its listeners.
package com.smaxe.uv.client;

import java.util.Map;

public interface INetConnection {
    /** Settings read when connecting (rcvBufSize, sndBufSize, handshakeTimeout, ...). */
    Map<String, Object> configuration();

    void connect(String url, Object... args);

    boolean connected();

    void close();

    void addEventListener(IListener listener);

    interface IListener {
        void onAsyncError(INetConnection source, String message, Exception e);

        void onIOError(INetConnection source, String message);

        void onNetStatus(INetConnection source, Map<String, Object> info);
    }

    /** An IListener that ignores everything; subclasses override what they need. */
    class ListenerAdapter implements IListener {
        public ListenerAdapter() {
        }

        @Override
        public void onAsyncError(INetConnection source, String message, Exception e) {
        }

        @Override
        public void onIOError(INetConnection source, String message) {
        }

        @Override
        public void onNetStatus(INetConnection source, Map<String, Object> info) {
        }
    }
}
