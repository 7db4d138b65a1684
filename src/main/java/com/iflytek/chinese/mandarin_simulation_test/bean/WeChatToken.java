package com.iflytek.chinese.mandarin_simulation_test.bean;

/**
 * WeChat's sns/oauth2/access_token reply: the access token and the user's openid.
 */
public class WeChatToken {
    private String access_token;
    private String openid;

    public String getAccess_token() {
        return access_token;
    }

    public String getOpenid() {
        return openid;
    }
}
