package com.iflytek.chinese.mandarin_simulation_test.bean;

/**
 * A test paper from get_question: its code and the contents of parts 1 to 4 (ques4 lists the two
 * topics as "[title#file.ext]|[title#file.ext]").
 */
public class Question {
    private String paperCode;
    private String ques1;
    private String ques2;
    private String ques3;
    private String ques4;

    public String getPaperCode() {
        return paperCode;
    }

    public String getQues1() {
        return ques1;
    }

    public String getQues2() {
        return ques2;
    }

    public String getQues3() {
        return ques3;
    }

    public String getQues4() {
        return ques4;
    }
}
