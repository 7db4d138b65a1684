package com.iflytek.chinese.mandarin_simulation_test.bean;

/**
 * One row of the upload table (FileDao): the recording of test part index (1 to 3) of exam
 * examNo, and whether its upload failed (success 1) or went through (success 0).
 */
public class AudioFileLoad {
    private int _id;
    private int index;
    private int success;
    private String examNo;
    private String filename;

    public AudioFileLoad() {
    }

    public AudioFileLoad(int index, int success, String examNo, String filename) {
        this.index = index;
        this.success = success;
        this.examNo = examNo;
        this.filename = filename;
    }

    public int get_id() {
        return _id;
    }

    public void set_id(int _id) {
        this._id = _id;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getSuccess() {
        return success;
    }

    public void setSuccess(int success) {
        this.success = success;
    }

    public String getExamNo() {
        return examNo;
    }

    public void setExamNo(String examNo) {
        this.examNo = examNo;
    }

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }
}
