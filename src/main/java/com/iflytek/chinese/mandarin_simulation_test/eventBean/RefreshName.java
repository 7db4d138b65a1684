package com.iflytek.chinese.mandarin_simulation_test.eventBean;

/**
 * Event carrying the user's new nickname.
 */
public class RefreshName {
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
