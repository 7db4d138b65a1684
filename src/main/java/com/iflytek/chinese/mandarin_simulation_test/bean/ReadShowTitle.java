package com.iflytek.chinese.mandarin_simulation_test.bean;

/**
 * One passage in study_chapter_readList (data.list): its id and title.
 */
public class ReadShowTitle {
    private String id;
    private String title;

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
}
