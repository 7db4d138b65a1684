/*
 * Converts between millisecond counts and clock-style strings with SimpleDateFormat, measuring
 * each value against a parsed zero time so the local time-zone offset cancels out, and formats
 * second counts as mm:ss. Parse failures return null or -1 rather than throwing.
 */
package com.iflytek.chinese.mandarin_simulation_test.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;

public class TimeUtils {
    /**
     * 时间格式化(HH:mm:ss.SSS)
     */
    private static final String TIME_FORMAT_STR = "HH:mm:ss.SSS";
    private static final String TIME_FORMAT_STR2 = "mm:ss.SSS";


    /**
     * 判断字符串是否是时间样式
     * @param dateStr
     * @return
     */
    public static boolean isTimePatten(String dateStr){
        boolean isDate = false;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(TIME_FORMAT_STR);
            // parse accepts a string whose start is a valid time and ignores any trailing text, so
            // true does not mean the whole string matched.
            sdf.parse(dateStr);
            isDate = true;
        }catch (Exception e) {
            isDate = false;
        }
        return isDate;

    };

    /**
     * 将毫秒单位的long型数值转换为HH:mm:ss.SSS时间格式
     *
     * @param millisecond 待转换的long型数值
     * @return
     */
    public static String millisecondToTimeStr(long millisecond) {
        SimpleDateFormat formatter = new SimpleDateFormat(TIME_FORMAT_STR);

        String timeStr = null;
        try {
            long baseTime = formatter.parse("00:00:00.000").getTime();
            // HH is hour of day, so 3723004 ms gives "01:02:03.004" and anything of 24 hours or
            // more wraps around; a parse failure returns null.
            timeStr = formatter.format(baseTime + millisecond);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return timeStr;
    }

    /**
     * 将HH:mm:ss.SSS格式的时间字符串转换为毫秒单位的long型
     *
     * @param str 待转换的时间字符串
     * @return
     */
    public static long timeStrToMillsecond(String str) {
        SimpleDateFormat formatter = new SimpleDateFormat(TIME_FORMAT_STR);

        long millisecond = -1;
        try {
            long baseTime = formatter.parse("00:00:00.000").getTime();
            // "00:01:02.500" gives 62500; a parse failure leaves -1.
            long millTime = formatter.parse(str).getTime();
            millisecond = millTime - baseTime;
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return millisecond;
    }
    public static long timeStrToMillsecond2(String str) {
        SimpleDateFormat formatter = new SimpleDateFormat(TIME_FORMAT_STR2);

        long millisecond = -1;
        try {
            long baseTime = formatter.parse("00:00.000").getTime();
            // Same as above without hours: "01:02.500" gives 62500.
            long millTime = formatter.parse(str).getTime();
            millisecond = millTime - baseTime;
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return millisecond;
    }

    /**
     * 时间转换为格式化的时间
     * @param testTime 时间
     * @return 时间字符串
     */
    public static String formatTime(long testTime){
        String timeStr = "";
        if(testTime <= 0){
            timeStr = "00:00";
        }else{
            // testTime is in seconds: 125 gives "02:05", zero or less gives "00:00", and 3600 or
            // more leaves the result empty.
            long minute = testTime / 60;
            if(minute < 60){
                long second = testTime % 60;
                timeStr =  unitFormat(minute) + ":" + unitFormat(second);
            }
        }
        return timeStr;
    }
    public static String unitFormat(long i) {
        String retStr;
        // Pads only 0 to 9 with a leading zero; negatives and larger values print as they are.
        if (i >= 0 && i < 10)
            retStr = "0" + Long.toString(i);
        else
            retStr = "" + i;
        return retStr;
    }
}
