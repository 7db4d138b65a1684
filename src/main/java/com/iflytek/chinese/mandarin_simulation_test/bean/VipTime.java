package com.iflytek.chinese.mandarin_simulation_test.bean;

/**
 * One credit from get_VIP_times. scode 1 is a count card (scount tests left), 2 a card valid until
 * expireTime ("yyyy-MM-dd HH:mm:ss"), anything else a time credit (scount hours, e.g. 1.5).
 */
public class VipTime {
    private String expireTime;
    private int scode;
    private Double scount;

    public String getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(String expireTime) {
        this.expireTime = expireTime;
    }

    public int getScode() {
        return scode;
    }

    public void setScode(int scode) {
        this.scode = scode;
    }

    public Double getScount() {
        return scount;
    }

    public void setScount(Double scount) {
        this.scount = scount;
    }

    @Override
    public String toString() {
        return "VipTime{" +
                "expireTime='" + expireTime + '\'' +
                ", scode=" + scode +
                ", scount=" + scount +
                '}';
    }
}
