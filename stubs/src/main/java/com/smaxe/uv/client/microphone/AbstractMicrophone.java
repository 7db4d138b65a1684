// Stand-in for juv-rtmp-client's com.smaxe.uv.client.microphone.AbstractMicrophone: keeps the
// listeners of an IMicrophone; a subclass hands each audio packet to them with fireOnAudioData.
package com.smaxe.uv.client.microphone;

import com.smaxe.uv.client.IMicrophone;

import java.util.concurrent.CopyOnWriteArrayList;

public abstract class AbstractMicrophone implements IMicrophone {
    private final CopyOnWriteArrayList<IListener> listeners = new CopyOnWriteArrayList<>();

    @Override
    public void addListener(IListener listener) {
        listeners.addIfAbsent(listener);
    }

    protected void fireOnAudioData(byte[] data) {
        for (IListener listener : listeners) {
            listener.onAudioData(data);
        }
    }
}
