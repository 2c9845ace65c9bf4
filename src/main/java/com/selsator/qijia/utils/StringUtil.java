/*
 * Simple checks on text content plus a title shortener. Every check treats null as failing, except
 * the emptiness checks, which treat it as empty.
 */
package com.selsator.qijia.utils;

/**
 * String checks and shortening for display.
 */
public class StringUtil {

    // null, or nothing but blanks
    public static boolean isEmpty(String str) {
        // trim removes characters up to U+0020, so tabs and newlines count as blank, but a
        // full-width space does not.
        return str == null || str.trim().length() == 0;
    }

    public static boolean isNotNull(String str) {
        return !isEmpty(str);
    }

    // null or ""
    public static boolean isNullOrEmpty(String str) {
        return str == null || str.length() == 0;
    }

    // only Chinese characters
    public static boolean isChinese(String str) {
        // The range covers the common CJK block; Chinese punctuation and rarer characters outside
        // it fail the check.
        return str != null && str.matches("[\\u4e00-\\u9fa5]+");
    }

    // only latin letters
    public static boolean isLetter(String str) {
        return str != null && str.matches("[a-zA-Z]+");
    }

    // only digits
    public static boolean isNumeric(String str) {
        return str != null && str.matches("[0-9]+");
    }

    /**
     * Keeps the first length characters and adds "..." when the text is longer.
     */
    public static String generateShortTitle(String str, int length) {
        if (str == null || str.length() <= length) {
            // For example, ("abcdef", 4) gives abcd... A negative length throws from substring.
            return str;
        }
        return str.substring(0, length) + "...";
    }
}
