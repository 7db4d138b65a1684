package com.iflytek.chinese.mandarin_simulation_test.bean;

/**
 * WeChat's sns/userinfo reply: the user's openid, nickname and avatar url.
 */
public class WeChatPersonInfor {
    private String openid;
    private String nickname;
    private String headimgurl;

    public String getOpenid() {
        return openid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }
}
