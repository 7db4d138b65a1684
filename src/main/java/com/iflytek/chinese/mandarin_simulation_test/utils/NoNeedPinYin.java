/*
 * Keeps one static list of eight tone-numbered lv and nv syllables, filled once when the class
 * loads.
 */
package com.iflytek.chinese.mandarin_simulation_test.utils;

import java.util.ArrayList;

public class NoNeedPinYin {
    private static ArrayList<String> mList = new ArrayList<>();

    static {
        mList.add("lv1");
        mList.add("lv2");
        mList.add("lv3");
        mList.add("lv4");
        mList.add("nv1");
        mList.add("nv2");
        mList.add("nv3");
        mList.add("nv4");

    }

    /**
     * Returns the shared list itself, so any change a caller makes is seen by all callers.
     */
    public static ArrayList<String> getList() {
        return mList;
    }


}
