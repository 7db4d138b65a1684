package com.iflytek.chinese.mandarin_simulation_test.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 应用内唯一的SharedPreferences封装
 */
public class NSharedPreferences {
    private static final String PREFS_NAME = "mandarin_simulation_test";
    private static NSharedPreferences instance;
    private final SharedPreferences sp;

    private NSharedPreferences(Context context) {
        sp = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * One instance per process, bound to the application context, so any Context may be passed.
     */
    public static synchronized NSharedPreferences getInstance(Context context) {
        if (instance == null) {
            instance = new NSharedPreferences(context);
        }
        return instance;
    }

    public String get(String key, String defValue) {
        return sp.getString(key, defValue);
    }

    public int get(String key, int defValue) {
        return sp.getInt(key, defValue);
    }

    /**
     * The value is readable at once through get; it reaches the disk in the background.
     */
    public void update(String key, String value) {
        sp.edit().putString(key, value).apply();
    }

    public void update(String key, int value) {
        sp.edit().putInt(key, value).apply();
    }
}
