package com.iflytek.chinese.mandarin_simulation_test.bean;

/**
 * Posted by StudyDetailSecondActivity to SentenceFragment: either the current keyword or a
 * whole server reply, as content.
 */
public class ReceiveDataSentence {
    private String content;

    public ReceiveDataSentence(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }
}
