package com.iflytek.chinese.mandarin_simulation_test.bean;

import java.io.Serializable;

/**
 * Speech-evaluation session ids of test parts 1 to 3. Kept as JSON under exam_sid_save and
 * handed to UploadFileService as the "sidsave" extra.
 */
public class SIDSaveBean implements Serializable {
    private String mSID1;
    private String mSID2;
    private String mSID3;

    public String getmSID1() {
        return mSID1;
    }

    public void setmSID1(String mSID1) {
        this.mSID1 = mSID1;
    }

    public String getmSID2() {
        return mSID2;
    }

    public void setmSID2(String mSID2) {
        this.mSID2 = mSID2;
    }

    public String getmSID3() {
        return mSID3;
    }

    public void setmSID3(String mSID3) {
        this.mSID3 = mSID3;
    }
}
