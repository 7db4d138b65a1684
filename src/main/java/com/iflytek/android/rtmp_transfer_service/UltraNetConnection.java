package com.iflytek.android.rtmp_transfer_service;

import com.smaxe.uv.client.NetConnection;

/**
 * The RTMP connection to the evaluation server (HttpUrl.PingCe_ServerUrl): the RTMP client's
 * connection, configured by PublishStreamServiceSecond. Its status arrives through the listeners'
 * onNetStatus ("NetConnection.Connect.Success" or a failure such as
 * "NetConnection.Connect.Failed").
 */
public class UltraNetConnection extends NetConnection {
    public UltraNetConnection() {
        super();
    }
}
