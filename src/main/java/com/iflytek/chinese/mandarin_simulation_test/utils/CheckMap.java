/*
 * Holds one fixed list of characters, filled once in a static initializer when the class loads.
 * The list covers ASCII and full-width punctuation, brackets and quotes, an ASCII space and a
 * full-width space, assorted symbols, all 52 ASCII letters, the slash and the newline.
 * getCheckList is the only way in and returns that same list, so every caller works on one shared
 * instance. Digits, Chinese characters other than the few symbols listed, tabs and carriage
 * returns are not in it, so a contains check returns false for them.
 */
package com.iflytek.chinese.mandarin_simulation_test.utils;

import java.util.ArrayList;

public class CheckMap {
    /**
     * An ArrayList, so contains scans all 105 entries one by one; the order of the additions below
     * has no effect on that result.
     */
    private static ArrayList<Character> checkList = new ArrayList<>();

    static {
        checkList.add('+');
        checkList.add('〇');
        checkList.add('-');
        checkList.add('艹');
        checkList.add('﹏');
        checkList.add(' ');
        checkList.add('　');
        checkList.add('·');
        checkList.add('—');
        checkList.add('-');
        checkList.add('…');
        checkList.add('、');
        checkList.add('。');
        checkList.add('.');
        checkList.add('?');
        checkList.add('？');
        checkList.add('!');
        checkList.add('！');
        checkList.add('“');
        checkList.add('”');
        checkList.add('\"');
        checkList.add(';');
        checkList.add('；');
        checkList.add(':');
        checkList.add('：');
        checkList.add('》');
        checkList.add('《');
        checkList.add('（');
        checkList.add('）');
        checkList.add('(');
        checkList.add(')');
        checkList.add('【');
        checkList.add('】');
        checkList.add('‘');
        checkList.add('’');
        checkList.add('［');
        checkList.add('］');
        checkList.add('[');
        checkList.add(']');
        checkList.add(',');
        checkList.add('，');
        checkList.add('*');
        checkList.add('#');
        checkList.add('~');
        checkList.add('@');
        checkList.add('$');
        checkList.add('^');
        checkList.add('￥');
        checkList.add('|');
        checkList.add('&');
        checkList.add('%');
        // Only ASCII letters are listed; full-width letters and digits of either width are absent.
        checkList.add('a');
        checkList.add('b');
        checkList.add('c');
        checkList.add('d');
        checkList.add('e');
        checkList.add('f');
        checkList.add('g');
        checkList.add('h');
        checkList.add('i');
        checkList.add('j');
        checkList.add('k');
        checkList.add('l');
        checkList.add('m');
        checkList.add('n');
        checkList.add('o');
        checkList.add('p');
        checkList.add('q');
        checkList.add('r');
        checkList.add('s');
        checkList.add('t');
        checkList.add('u');
        checkList.add('v');
        checkList.add('w');
        checkList.add('x');
        checkList.add('y');
        checkList.add('z');
        checkList.add('A');
        checkList.add('B');
        checkList.add('C');
        checkList.add('D');
        checkList.add('E');
        checkList.add('F');
        checkList.add('G');
        checkList.add('H');
        checkList.add('I');
        checkList.add('J');
        checkList.add('K');
        checkList.add('L');
        checkList.add('M');
        checkList.add('N');
        checkList.add('O');
        checkList.add('P');
        checkList.add('Q');
        checkList.add('R');
        checkList.add('S');
        checkList.add('T');
        checkList.add('U');
        checkList.add('V');
        checkList.add('W');
        checkList.add('X');
        checkList.add('Y');
        checkList.add('Z');
        checkList.add('/');
        // The newline is listed, but '\r' and '\t' are not, so text with CRLF breaks still keeps
        // its '\r' characters.
        checkList.add('\n');
    }

    /**
     * Hands out the static list itself rather than a copy, so an add or remove by any caller
     * changes what every later caller sees.
     */
    public static ArrayList<Character> getCheckList() {
        return checkList;
    }
}
