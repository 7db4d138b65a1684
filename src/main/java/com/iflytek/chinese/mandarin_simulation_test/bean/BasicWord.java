package com.iflytek.chinese.mandarin_simulation_test.bean;

/**
 * One entry of ParseWord.wordsList: the text, its pinyin and (for sentences and tongue
 * twisters) the relative url of its model audio.
 */
public class BasicWord {
    private String words;
    private String phonetic;
    private String audioUrl;

    public String getWords() {
        return words;
    }

    public String getPhonetic() {
        return phonetic;
    }

    public String getAudioUrl() {
        return audioUrl;
    }
}
