/*
 * Rewrites the symbol of a Syll in place for display and returns the same object.
 */
package com.iflytek.chinese.mandarin_simulation_test.utils;

import android.text.TextUtils;

import com.iflytek.chinese.mandarin_simulation_test.evaluator_entity.Syll;

/**
 * 书写符号处理工具
 */

public class SymbolUtils {
    /**
     * 替换SDK 返回结果中的“g”和“u” 替换为符号和字母
     * @param syll  Syll实体
     * @return  Syll实体
     */
    public static Syll replaceChars(Syll syll) {
        if (!CheckNullUtils.checkNull(syll)) {
            String string = syll.getSymbol();
            // For symbols starting with nv or lv every u becomes ü; afterwards every g becomes the
            // script ɡ, and a null symbol is left as is.
            if (!TextUtils.isEmpty(string) && (string.startsWith("nv") ||
                    (string.startsWith("lv")))) {
                string = string.replace('u', 'ü');
            }
            if (string != null) {
                string = string.replace('g', 'ɡ');
            }
            syll.setSymbol(string);
        }

        return syll;
    }
}
