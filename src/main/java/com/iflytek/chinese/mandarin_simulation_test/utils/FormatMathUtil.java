package com.iflytek.chinese.mandarin_simulation_test.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 数值格式化工具
 */
public class FormatMathUtil {

    /**
     * 四舍五入保留scale位小数. The value goes through its decimal text, so 2.675 with scale 2
     * gives 2.68. NaN or infinity throws NumberFormatException.
     */
    public static double round(double value, int scale) {
        return new BigDecimal(Double.toString(value)).setScale(scale, RoundingMode.HALF_UP).doubleValue();
    }
}
