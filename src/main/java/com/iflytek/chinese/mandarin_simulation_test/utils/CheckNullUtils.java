/*
 * Returns true for null or a zero-length String; whitespace strings and any non-String object,
 * including empty collections, return false.
 */
package com.iflytek.chinese.mandarin_simulation_test.utils;

import android.text.TextUtils;

public class CheckNullUtils {
    public static boolean checkNull(Object object) {
        if (object == null) {
            return true;
        }
        if (object instanceof String) {
            String str = (String) object;
            return TextUtils.isEmpty(str);
        }
        return false;
    }
}
