/*
 * Loads the weixin_id native library on first use; getWeiXinId runs natively.
 */
package com.iflytek.chinese.mandarin_simulation_test.utils;

public class JniManager {
    static {
        System.loadLibrary("weixin_id");
    }
    public native String getWeiXinId();
}
