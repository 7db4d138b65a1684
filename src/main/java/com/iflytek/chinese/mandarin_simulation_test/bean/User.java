/*
 * A plain bean with one field per profile detail and accessors for the ones read elsewhere. Eight
 * fields (username, name, email, openid, the two login flags, provinceCode and cityCode) have
 * setters only, so once set they are never handed back through this class's methods.
 */
package com.iflytek.chinese.mandarin_simulation_test.bean;

/**
 * The signed-in user, stored as JSON under user_info_iflytek_mandarin_test by the login and
 * profile screens and read back with MyUtils.getCurrentUser. Before any login every field is
 * empty.
 */
public class User {
    /**
     * No value is checked or trimmed; whatever string a setter receives, null included, is what is
     * kept.
     */
    private String userId;
    private String token;
    private String username;
    private String name;
    private String nickName;
    private String headImageUrl;
    private String telePhone;
    private String email;
    private String source;
    private String openid;
    /**
     * The two login flags are primitives, so they start false rather than null, unlike every other
     * field.
     */
    private boolean qqLogin;
    private boolean weichatLogin;
    /**
     * Province and city are each kept as a code and a name; only the names have getters, so the
     * codes are written here but never read back through this class.
     */
    private String provinceCode;
    private String provinceName;
    private String cityCode;
    private String cityName;

    public User() {
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getHeadImageUrl() {
        return headImageUrl;
    }

    public void setHeadImageUrl(String headImageUrl) {
        this.headImageUrl = headImageUrl;
    }

    public String getTelePhone() {
        return telePhone;
    }

    public void setTelePhone(String telePhone) {
        this.telePhone = telePhone;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public void setQqLogin(boolean qqLogin) {
        this.qqLogin = qqLogin;
    }

    public void setWeichatLogin(boolean weichatLogin) {
        this.weichatLogin = weichatLogin;
    }

    public void setProvinceCode(String provinceCode) {
        this.provinceCode = provinceCode;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }
}
