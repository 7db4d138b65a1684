package com.iflytek.chinese.mandarin_simulation_test.bean;

/**
 * One home banner from get_home_image_url (data.list): the image's relative path and its type.
 */
public class HomeImage {
    private String imagePath;
    private String imageType;

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getImageType() {
        return imageType;
    }

    public void setImageType(String imageType) {
        this.imageType = imageType;
    }
}
