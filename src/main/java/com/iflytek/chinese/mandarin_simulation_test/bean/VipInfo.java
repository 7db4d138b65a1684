package com.iflytek.chinese.mandarin_simulation_test.bean;

/**
 * data.userVipInfo of getPay_Information: the account name and the tests left.
 */
public class VipInfo {
    private String userName;
    private int times;

    public String getUserName() {
        return userName;
    }

    public int getTimes() {
        return times;
    }
}
