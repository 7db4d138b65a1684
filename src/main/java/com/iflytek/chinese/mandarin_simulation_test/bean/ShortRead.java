package com.iflytek.chinese.mandarin_simulation_test.bean;

/**
 * A 命题说话 topic: its id, title and the relative url of its model audio. Read from the
 * propositionalSpeech_url list and from propositionalSpeech_url_detail.
 */
public class ShortRead {
    private String id;
    private String title;
    private String audioUrl;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }
}
