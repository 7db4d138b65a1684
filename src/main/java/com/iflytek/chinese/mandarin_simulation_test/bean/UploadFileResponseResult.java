package com.iflytek.chinese.mandarin_simulation_test.bean;

/**
 * The file server's reply to an upload: the url of the stored file.
 */
public class UploadFileResponseResult {
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
