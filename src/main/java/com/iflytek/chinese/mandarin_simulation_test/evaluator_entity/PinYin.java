/*
 * Plain mutable record for one character's pinyin result: the content and pinyin strings,
 * whole-word status and message codes, status codes for SM and YM, and the SM, YM and YD strings.
 * It has one getter and setter per field and a toString that prints all nine fields.
 */
package com.iflytek.chinese.mandarin_simulation_test.evaluator_entity;

public class PinYin {
    private String content;//该字节所表示的拼音
    /**
     * wordStatus and wordMeg are separate ints that read 0 until set; nothing here ties one to the
     * other.
     */
    private int wordStatus;//整字的状态
    private int wordMeg;//整字的异常信息
    /**
     * Kept separately from content; setPinyin changes neither content nor the SM, YM and YD
     * strings.
     */
    private String pinyin;

    /**
     * SMStatus and YMStatus default to 0, like every int field here.
     */
    private int SMStatus;//声母的异常信息
    private int YMStatus;//韵母的异常信息
    private String SM; //声母
    private String YM;//韵母
    private String YD;//韵调


    public int getWordMeg() {
        return wordMeg;
    }

    public void setWordMeg(int wordMeg) {
        this.wordMeg = wordMeg;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getWordStatus() {
        return wordStatus;
    }

    public void setWordStatus(int wordStatus) {
        this.wordStatus = wordStatus;
    }

    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }


    public int getSMStatus() {
        return SMStatus;
    }

    public void setSMStatus(int SMStatus) {
        this.SMStatus = SMStatus;
    }

    public int getYMStatus() {
        return YMStatus;
    }

    public void setYMStatus(int YMStatus) {
        this.YMStatus = YMStatus;
    }

    public String getSM() {
        return SM;
    }

    public void setSM(String SM) {
        this.SM = SM;
    }

    public String getYM() {
        return YM;
    }

    public void setYM(String YM) {
        this.YM = YM;
    }

    public String getYD() {
        return YD;
    }

    public void setYD(String YD) {
        this.YD = YD;
    }

    @Override
    public String toString() {
        return "PinYin{" +
                "content='" + content + '\'' +
                ", wordStatus=" + wordStatus +
                ", wordMeg=" + wordMeg +
                ", pinyin='" + pinyin + '\'' +
                ", SMStatus=" + SMStatus +
                ", YMStatus=" + YMStatus +
                ", SM='" + SM + '\'' +
                ", YM='" + YM + '\'' +
                ", YD='" + YD + '\'' +
                '}';
    }
}
