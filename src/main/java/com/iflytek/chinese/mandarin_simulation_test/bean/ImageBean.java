package com.iflytek.chinese.mandarin_simulation_test.bean;

/**
 * A banner shown by ImageAdapter, built from a HomeImage.
 */
public class ImageBean {
    private String imageUrl;
    private String imageType;

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setImageType(String imageType) {
        this.imageType = imageType;
    }
}
