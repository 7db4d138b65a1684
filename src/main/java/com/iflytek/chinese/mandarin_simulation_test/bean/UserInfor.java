/*
 * A plain bean for one profile reply, with a getter and a setter for each of its eight fields, so
 * any field can be read or replaced after parsing; it keeps no derived state and checks nothing.
 */
package com.iflytek.chinese.mandarin_simulation_test.bean;

/**
 * The profile returned by get_person_information.
 */
public class UserInfor {
    private String userName;
    private String name;
    private String loginMobile;
    private String email;
    private String password;
    private String photoUrl;
    /**
     * Province and city are single strings here, whereas User splits each into a code and a name,
     * so copying between the two means choosing which of User's fields they fill.
     */
    private String province;
    private String city;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLoginMobile() {
        return loginMobile;
    }

    public void setLoginMobile(String loginMobile) {
        this.loginMobile = loginMobile;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }
}
