package com.iflytek.chinese.mandarin_simulation_test.bean;

import java.util.ArrayList;

/**
 * The data of a jichuxuexi_* reply: the list id, the comma-separated relative urls of the model
 * audio and the words to practise.
 */
public class ParseWord {
    private String listId;
    private String audioUrl;
    private ArrayList<BasicWord> wordsList;

    public String getListId() {
        return listId;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public ArrayList<BasicWord> getWordsList() {
        return wordsList;
    }
}
