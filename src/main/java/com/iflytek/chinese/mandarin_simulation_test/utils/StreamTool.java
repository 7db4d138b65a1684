/*
 * Drains an InputStream into a byte array through one 4 KB buffer.
 */
package com.iflytek.chinese.mandarin_simulation_test.utils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * 流工具
 */
public class StreamTool {

    /**
     * Reads the stream to its end and closes it.
     */
    public static byte[] getStreamBytes(InputStream is) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int len;
        try {
            while ((len = is.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        } finally {
            // The stream is closed in finally even when a read throws; the bytes read so far are
            // then lost, because the exception propagates instead of reaching the return.
            is.close();
        }
        return out.toByteArray();
    }
}
