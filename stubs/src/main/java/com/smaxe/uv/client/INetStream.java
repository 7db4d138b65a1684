// Stand-in for juv-rtmp-client's com.smaxe.uv.client.INetStream: an RTMP stream over an
// INetConnection that publishes a microphone's audio and reports its status (info key "code",
// e.g. "NetStream.Publish.Start") to its listeners.
package com.smaxe.uv.client;

import java.util.Map;

public interface INetStream {
    void addEventListener(IListener listener);

    void attachAudio(IMicrophone microphone);

    /** type is e.g. "record" or "live". */
    void publish(String name, String type);

    void close();

    interface IListener {
        void onNetStatus(INetStream source, Map<String, Object> info);
    }

    /** An IListener that ignores everything; subclasses override what they need. */
    class ListenerAdapter implements IListener {
        public ListenerAdapter() {
        }

        @Override
        public void onNetStatus(INetStream source, Map<String, Object> info) {
        }
    }
}
