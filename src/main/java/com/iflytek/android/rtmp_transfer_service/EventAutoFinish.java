package com.iflytek.android.rtmp_transfer_service;

/**
 * 播放结束
 * Posted by RecorderPeiYueService when a recording has been played to its end.
 */
public class EventAutoFinish {
}
