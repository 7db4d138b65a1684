/*
 * Holds one mutable boolean flag, set when the object is built, changeable through its setter
 * afterwards and read back through isShowPingYin.
 */
package com.iflytek.chinese.mandarin_simulation_test.eventBean;

public class ShowPinYin {
    private boolean showPingYin;
    public ShowPinYin(boolean showPingYin){
        this.showPingYin = showPingYin;
    }
    public void setShowPingYin(boolean showPingYin) {
        this.showPingYin = showPingYin;
    }

    public boolean isShowPingYin() {
        return showPingYin;
    }
}
