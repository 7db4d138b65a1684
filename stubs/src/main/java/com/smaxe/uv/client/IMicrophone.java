// Stand-in for juv-rtmp-client's com.smaxe.uv.client.IMicrophone: a source of encoded audio
// packets (an FLV audio tag header byte, then the codec data) that a stream sends on.
package com.smaxe.uv.client;

public interface IMicrophone {
    void addListener(IListener listener);

    interface IListener {
        void onAudioData(byte[] data);
    }
}
