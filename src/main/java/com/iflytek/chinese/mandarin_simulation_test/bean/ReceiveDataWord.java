package com.iflytek.chinese.mandarin_simulation_test.bean;

/**
 * Posted by StudyDetail(Second)Activity to the word fragments: a whole server reply as
 * content.
 */
public class ReceiveDataWord {
    private String content;

    public ReceiveDataWord(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }
}
