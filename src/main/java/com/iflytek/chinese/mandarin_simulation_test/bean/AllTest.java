package com.iflytek.chinese.mandarin_simulation_test.bean;

/**
 * One past mock test in the queryTestCount2 list (data.list): when it was taken, its score and
 * the record id the report page is opened with.
 */
public class AllTest {
    private String createTime;
    private double score;
    private String id;

    public String getCreateTime() {
        return createTime;
    }

    public double getScore() {
        return score;
    }

    public String getId() {
        return id;
    }
}
