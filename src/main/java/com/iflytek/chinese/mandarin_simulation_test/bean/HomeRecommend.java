package com.iflytek.chinese.mandarin_simulation_test.bean;

/**
 * One recommended course from home_recommend. linkedList holds the course's items as the text of
 * a JSON array of strings (e.g. ["an","ang"]); an empty course is "[]".
 */
public class HomeRecommend {
    private String title;
    private int type;
    private String linkedList;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getLinkedList() {
        return linkedList;
    }

    public void setLinkedList(String linkedList) {
        this.linkedList = linkedList;
    }

    /**
     * Readies the item for RecommendWordsAdatper, which parses linkedList and needs a list: a
     * missing linkedList becomes the empty array "[]".
     */
    public void generateComp() {
        if (linkedList == null || linkedList.trim().length() == 0) {
            linkedList = "[]";
        }
    }
}
