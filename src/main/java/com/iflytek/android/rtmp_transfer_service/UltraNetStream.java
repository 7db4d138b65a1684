package com.iflytek.android.rtmp_transfer_service;

import com.smaxe.uv.client.INetConnection;
import com.smaxe.uv.client.NetStream;

/**
 * The RTMP stream a recording is published on, under its audio id: the RTMP client's stream over
 * an UltraNetConnection, fed by the attached MyMicPhone.
 */
public class UltraNetStream extends NetStream {
    public UltraNetStream(INetConnection connection) {
        super(connection);
    }
}
