package com.iflytek.chinese.mandarin_simulation_test.eventBean;

/**
 * Event carrying the user's new avatar url.
 */
public class RefreshHead {
    private String headUrl;

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }
}
