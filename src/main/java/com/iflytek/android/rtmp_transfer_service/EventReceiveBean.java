package com.iflytek.android.rtmp_transfer_service;

/**
 * State of the RTMP stream, posted by PublishStreamServiceSecond. style: 1 or 2 publishing started
 * (for part 1 or 2), 3 another stream status, 4 connect failed (or no server url), 5 publishing
 * stopped. The constructor's position (the item the stream was started for) is not kept: no
 * subscriber reads it.
 */
public class EventReceiveBean {
    private int style;

    public EventReceiveBean(int style, int position) {
        this.style = style;
    }

    public int getStyle() {
        return style;
    }
}
