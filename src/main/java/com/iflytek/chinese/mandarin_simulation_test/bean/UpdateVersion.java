package com.iflytek.chinese.mandarin_simulation_test.bean;

/**
 * Reply data of update_version: the newest version code (versionOuter), the relative path of its
 * apk and whether the update is forced (forceUpdate 1).
 */
public class UpdateVersion {
    private int versionOuter;
    private String apkPath;
    private int forceUpdate;

    public int getVersionOuter() {
        return versionOuter;
    }

    public String getApkPath() {
        return apkPath;
    }

    public int getForceUpdate() {
        return forceUpdate;
    }
}
