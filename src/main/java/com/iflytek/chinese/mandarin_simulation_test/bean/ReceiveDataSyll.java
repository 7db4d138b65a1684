package com.iflytek.chinese.mandarin_simulation_test.bean;

/**
 * Posted by StudyDetail(Second)Activity to the syllable fragments: a whole server reply
 * ({"msgCode":11,"data":...}) as content.
 */
public class ReceiveDataSyll {
    private String content;

    public ReceiveDataSyll(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }
}
