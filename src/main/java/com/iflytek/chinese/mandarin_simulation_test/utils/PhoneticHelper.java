/*
 * Parses and converts tone-numbered pinyin such as "hao3". A syllable is legal when it matches
 * pattern and splits into an initial from shengMuSet plus a final from yunMuSet, or is a bare
 * final; checkPinYinLegality returns true for illegal input, and the other methods rely on that
 * inverted sense. convertPhonetic2Standard chains v handling, tone extraction and main-vowel
 * choice to swap in an accented vowel from phoneticWithTone, while analyticPinyin splits a
 * syllable into JSON fields.
 */
package com.iflytek.chinese.mandarin_simulation_test.utils;

import com.alibaba.fastjson.JSONObject;

import java.util.HashSet;
import java.util.regex.Pattern;

public class PhoneticHelper {

    /**
     * 声母
     */
    public static final HashSet<String> shengMuSet = new HashSet<String>() {{
        add("b");
        add("p");
        add("m");
        add("f");
        add("z");
        add("c");
        add("s");
        add("d");
        add("t");
        add("n");
        add("l");
        add("r");
        add("j");
        add("q");
        add("x");
        add("g");
        add("k");
        add("h");

        // Two-letter initials are only reached after the one-letter split fails: for "zhang1", "z"
        // plus "hang" is rejected, then "zh" plus "ang" is accepted.
        add("zh");
        add("ch");
        add("sh");

        add("y");
        add("w");
    }};

    /**
     * 韵母
     */
    public static final HashSet<String> yunMuSet = new HashSet<String>() {{
        add("a");
        add("o");  // 应该放在在 e 和 er 中间，但是这里不进行区分
        add("i");
        add("u");
        add("e");
        // Each ü final is listed with both v and ü spellings, so a syllable passes whether or not
        // v has been converted.
        add("v");
        add("ü");

        add("er");
        add("ai");
        add("ei");
        add("ao");
        add("ou");
        add("iu");
        add("iao");
        add("ui");
        add("uai");

        add("ia");
        add("ie");
        add("uo");
        add("ua");
        add("ve");
        add("ue");
        add("üe");

        add("an");
        add("en");
        add("ian");
        add("uan");
        add("üan");
        add("van");
        add("in");
        add("un");
        add("ün");
        add("vn");

        add("ang");
        add("eng");
        add("iang");
        add("uang");
        add("ing");
        add("ueng");
        add("ong");
        add("iong");
    }};

    /**
     * pattern用于判断该句拼音是否合法
     */
    private static final Pattern pattern = Pattern.compile("^[a-z|ü]+[0-9]$");
    /**
     * 可标声调的元音字母
     */
    private static final String basicMonChar = "aeoiuü";
    private static final String specialCharV = "jqxy";

    /**
     * 识别v为ü的特俗字母
     *
     * @param orginalAlphabet 原始无语调字母
     * @return 若不存在v字符则不处理
     */
    public static String specialPhoneticWithVCharConvert(String orginalAlphabet) {
        // Only the first letter decides: after j, q, x or y every v becomes u, so "jv1" gives
        // "ju1", otherwise "lv4" gives "lü4"; input without v comes back unchanged.
        if (orginalAlphabet.contains("v") && specialCharV.contains(orginalAlphabet.substring(0, 1))) {
            return orginalAlphabet.replace("v", "u");
        }
        return orginalAlphabet.replace("v", "ü");
    }

    /**
     * 过滤R带语调拼音，将R去掉，
     * 若转换去掉R后不是合法拼音则应该有其他问题，抛出异常
     */
    public static String filterPhoneticWithRTone(String pinyin) throws Exception {
        // The r is stripped only from a syllable that fails the check: "huar1" is illegal and
        // "hua1" legal, so "hua1" is returned, while a legal "er2" is kept as is; the exception is
        // thrown only when both forms fail.
        if (pinyin.contains("r")) {
            if (checkPinYinLegality(pinyin)) {
                String convert = pinyin.substring(0, pinyin.lastIndexOf("r")) + pinyin.substring(pinyin.length() - 1);
                if (checkPinYinLegality(convert)) {
                    throw new Exception("拼音不合法，并且在转换去掉\"r\"的拼音也是错的");
                } else {
                    pinyin = convert;
                }
            }
        }
        return pinyin;
    }

    /**
     * 声调字母按声调顺序排序二维数组
     */

    private static final String[][] phoneticWithTone = {
            {"a", "ā", "á", "ǎ", "à"},
            {"e", "ē", "é", "ě", "è"},
            {"o", "ō", "ó", "ǒ", "ò"},
            {"i", "ī", "í", "ǐ", "ì"},
            {"u", "ū", "ú", "ǔ", "ù"},
            {"ü", "ǖ", "ǘ", "ǚ", "ǜ"}};


    /**
     * 整体认读音节
     */
    private final static String[] unitPhonetic = {"zhi ", "chi", "shi", "ri", "zi", "ci", "si", "yi", "wu", "yu", "ye", "yue", "yuan", "yin ", "yun", "ying"};


    /**
     * 所有可能出现去帽的拼音字母
     */
    private final static String[] takeHatDown = {"j", "q", "x", "y"};


    /**
     * 获取原始拼音字符中的主要字符，根据语言规则特征列表获取
     *
     * @param originalAlphabet 原始无语调字母
     * @return 获得原始拼音的主要元素
     */
    public static String getPhonegramChar(String originalAlphabet) {
        String phonegramChar;
        // Picks the tone-bearing vowel in the order a, o, e, ü; failing those, the later of i and
        // u wins, so "liu" gives u and "gui" gives i, and with neither present it falls back to u.
        if (originalAlphabet.contains("a")) {
            phonegramChar = "a";
        } else if (originalAlphabet.contains("o")) {
            phonegramChar = "o";
        } else if (originalAlphabet.contains("e")) {
            phonegramChar = "e";
        } else if (originalAlphabet.contains("ü")) {
            phonegramChar = "ü";
            //有些拼音会出现以u开头i结尾的情况
        } else if (originalAlphabet.contains("i") && originalAlphabet.contains("u")) {
            int indexU = originalAlphabet.indexOf("u");
            int indexI = originalAlphabet.indexOf("i");
            phonegramChar = indexI > indexU ? "i" : "u";
        } else {
            phonegramChar = originalAlphabet.contains("i") ? "i" : "u";
        }
        return phonegramChar;
    }

    /**
     * 获取拼音语调下标的数字参数
     *
     * @param originalAlphabet 原始带语调字母
     * @return 返回该音发音的语调
     */
    public static Integer retrieveToneIntegerFormat(String originalAlphabet) {
        int splitNumLine = 5;
        if (checkPinYinLegality(originalAlphabet)) {
            return -1;
        }
        int toneNum = Integer.valueOf(originalAlphabet.substring(originalAlphabet.length() - 1));
        // Digits 5 to 9 map to 0 to 4, and 0 selects the unaccented column of phoneticWithTone; an
        // illegal syllable yields -1 instead.
        return toneNum >= splitNumLine ? toneNum - 5 : toneNum;
    }

    /**
     * 获取标准拼音的字母序列
     *
     * @param phoneticNumFormat 获得最终的转换拼音
     */
    public static String convertPhonetic2Standard(String phoneticNumFormat) {
        if (phoneticNumFormat == null || checkPinYinLegality(phoneticNumFormat))
            return null;
        phoneticNumFormat = specialPhoneticWithVCharConvert(phoneticNumFormat);
        //获取声调数字
        Integer toneNum = retrieveToneIntegerFormat(phoneticNumFormat);
        //获取拼音主要元素的字母
        String toneChar = getPhonegramChar(phoneticNumFormat);
        //通过主元素字母包含情况来获取转移矩阵中的下标x
        int toneCharIndex = basicMonChar.indexOf(toneChar);
        // Rows of phoneticWithTone follow the order of basicMonChar, so indexOf gives the row and
        // the tone gives the column: "hao3" becomes "hǎo3" and the substring drops the digit to
        // give "hǎo". Each accented vowel is a single char, so the original length still marks the
        // digit.
        return phoneticNumFormat.replace(toneChar, phoneticWithTone[toneCharIndex][toneNum]).substring(0, phoneticNumFormat.length() - 1);
    }


    /**
     * 判断该拼音是否由标准的声母和韵母组成
     *
     * @param originalAlphabet 需要分析的拼音
     * @return true为不合法转换失败，false为合法字符
     */
    public static Boolean checkPinYinLegality(String originalAlphabet) {
        // The pattern requires at least one letter and one trailing digit, so every substring
        // evaluated below is in range; the one-letter initial is tried first, then the two-letter
        // one, then the whole body as a bare final.
        if (pattern.matcher(originalAlphabet).matches()) {
            if (shengMuSet.contains(originalAlphabet.substring(0, 1)) && yunMuSet.contains(originalAlphabet.substring(1, originalAlphabet.length() - 1))) {//无双声母
                return false;
            } else if (shengMuSet.contains(originalAlphabet.substring(0, 2)) && yunMuSet.contains(originalAlphabet.substring(2, originalAlphabet.length() - 1))) {//双声母初始
                return false;
            } else if (yunMuSet.contains(originalAlphabet.substring(0, originalAlphabet.length() - 1))) {//没有声母，单个韵母
                return false;
            }
            return true;
        } else {
            return true;
        }
    }


    /**
     * 使用JSON格式针对拼音格式进行处理
     *
     * @param originalAlphabet 原始拼音字符
     * @return 含P(类型)、S(声母)、Y(韵母)、T(声调)的JSON
     */

    public static JSONObject analyticPinyin(String originalAlphabet) {
        // v is converted before the r filter, and an exception from the filter is swallowed so the
        // syllable is analysed unchanged.
        String pinyin = specialPhoneticWithVCharConvert(originalAlphabet);
        try {
            pinyin = filterPhoneticWithRTone(pinyin);
        } catch (Exception e) {  //转换失败时沿用原拼音
        }

        JSONObject jsonObject = new JSONObject();
        // P stays -1 when no split matches; 1 and 2 give the length of the initial and 3 means no
        // initial, with S repeating the final. T is the raw digit, not reduced as in
        // retrieveToneIntegerFormat: "zhang1" gives P 2, S "zh", Y "ang", T "1".
        jsonObject.put("P", -1);

        if (pattern.matcher(pinyin).matches()) {
            if (shengMuSet.contains(pinyin.substring(0, 1)) && yunMuSet.contains(pinyin.substring(1, pinyin.length() - 1))) {//无双声母
                jsonObject.put("P", 1);
                jsonObject.put("S", pinyin.substring(0, 1));
                jsonObject.put("Y", pinyin.substring(1, pinyin.length() - 1));
                jsonObject.put("T", pinyin.substring(pinyin.length() - 1));
            } else if (shengMuSet.contains(pinyin.substring(0, 2)) && yunMuSet.contains(pinyin.substring(2, pinyin.length() - 1))) {//双声母初始
                jsonObject.put("P", 2);
                jsonObject.put("S", pinyin.substring(0, 2));
                jsonObject.put("Y", pinyin.substring(2, pinyin.length() - 1));
                jsonObject.put("T", pinyin.substring(pinyin.length() - 1));
            } else if (yunMuSet.contains(pinyin.substring(0, pinyin.length() - 1))) {//没有声母，单个韵母
                jsonObject.put("P", 3);
                jsonObject.put("Y", pinyin.substring(0, pinyin.length() - 1));
                jsonObject.put("S", pinyin.substring(0, pinyin.length() - 1));
                jsonObject.put("T", pinyin.substring(pinyin.length() - 1));
            }
        }
        return jsonObject;
    }
}
