package com.iflytek.chinese.mandarin_simulation_test.eventBean;

/**
 * Event carrying a server reply (JSON text) for the word fragments to redraw from.
 */
public class Fresh2Word {
    private String content;

    public Fresh2Word(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }
}
