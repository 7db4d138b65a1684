package com.iflytek.chinese.mandarin_simulation_test.bean;

/**
 * Reply data of update_version_new: the relative path of the new apk and whether the update is
 * forced (forceUpdate 1).
 */
public class UpdateNewVersion {
    private String apkPath;
    private int forceUpdate;

    public String getApkPath() {
        return apkPath;
    }

    public int getForceUpdate() {
        return forceUpdate;
    }
}
