package com.iflytek.chinese.mandarin_simulation_test.eventBean;

/**
 * Event carrying the code of a WeChat login (SendAuth.Resp.code), posted by the WeChat callback
 * activity to the login screens.
 */
public class WeChatCode {
    private String code;

    public WeChatCode(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
