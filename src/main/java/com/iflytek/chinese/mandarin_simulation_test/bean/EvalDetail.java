package com.iflytek.chinese.mandarin_simulation_test.bean;

/**
 * Detail of a whole mock test, sent as JSON (form field evalDetail) to get_report_id: q1 to q3
 * are the saved results of parts 1 to 3, s1 to s4 the evaluation instance (audio) ids of parts
 * 1 to 4 and sore1 to sore4 (sic) the per-part scores as text.
 */
public class EvalDetail {
    private String q1;
    private String q2;
    private String q3;
    private String s1;
    private String s2;
    private String s3;
    private String s4;
    private String sore1;
    private String sore2;
    private String sore3;
    private String sore4;

    public void setQ1(String q1) {
        this.q1 = q1;
    }

    public void setQ2(String q2) {
        this.q2 = q2;
    }

    public void setQ3(String q3) {
        this.q3 = q3;
    }

    public void setS1(String s1) {
        this.s1 = s1;
    }

    public void setS2(String s2) {
        this.s2 = s2;
    }

    public void setS3(String s3) {
        this.s3 = s3;
    }

    public void setS4(String s4) {
        this.s4 = s4;
    }

    public void setSore1(String sore1) {
        this.sore1 = sore1;
    }

    public void setSore2(String sore2) {
        this.sore2 = sore2;
    }

    public void setSore3(String sore3) {
        this.sore3 = sore3;
    }

    public void setSore4(String sore4) {
        this.sore4 = sore4;
    }
}
