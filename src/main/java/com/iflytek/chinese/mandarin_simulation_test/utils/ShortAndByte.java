package com.iflytek.chinese.mandarin_simulation_test.utils;

/**
 * PCM字节与short转换
 */
public class ShortAndByte {

    /**
     * 16-bit little-endian PCM bytes to samples: 640 bytes give 320 shorts. An odd last byte is
     * dropped.
     */
    public static short[] byteArray2ShortArray(byte[] data) {
        short[] shorts = new short[data.length / 2];
        for (int i = 0; i < shorts.length; i++) {
            shorts[i] = (short) ((data[2 * i] & 0xff) | (data[2 * i + 1] << 8));
        }
        return shorts;
    }
}
