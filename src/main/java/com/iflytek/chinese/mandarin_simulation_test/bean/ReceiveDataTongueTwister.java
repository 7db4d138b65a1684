package com.iflytek.chinese.mandarin_simulation_test.bean;

/**
 * Posted by StudyDetailSecondActivity to TongueTwisterFragment: the keyword to load, as
 * content (empty means nothing to load).
 */
public class ReceiveDataTongueTwister {
    private String content;

    public ReceiveDataTongueTwister(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }
}
