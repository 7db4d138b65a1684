package com.iflytek.chinese.mandarin_simulation_test.bean;

/**
 * One upload slot handed out by fileServiceInfo: the file server's url and the form fields
 * (appKey, expires, filePath, token, fileName) the multipart upload must carry.
 */
public class FileUploadServerInfo {
    private String apiUrl;
    private String appKey;
    private long expires;
    private String fileName;
    private String filePath;
    private String token;

    public String getApiUrl() {
        return apiUrl;
    }

    public void setApiUrl(String apiUrl) {
        this.apiUrl = apiUrl;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public long getExpires() {
        return expires;
    }

    public void setExpires(long expires) {
        this.expires = expires;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
