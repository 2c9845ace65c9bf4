/*
 * Trims a string, then matches the whole of it against one of two precompiled patterns, for web or
 * e-mail addresses.
 */
package com.selsator.qijia.utils;

import java.util.regex.Pattern;

/**
 * Format checks for the web addresses and e-mail addresses on cards.
 */
public class VerifyCheck {

    // with a scheme any host is taken; without one it must look like a domain, e.g. www.a.com/x
    private static final Pattern URL = Pattern.compile(
            "^((https?|ftp)://\\S+|([\\w-]+\\.)+[a-zA-Z]{2,}(:\\d+)?(/\\S*)?)$");
    private static final Pattern EMAIL = Pattern.compile(
            "^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");

    public static boolean isURL(String str) {
        return str != null && URL.matcher(str.trim()).matches();
    }

    public static boolean isEmailVerify(String str) {
        return str != null && EMAIL.matcher(str.trim()).matches();
    }
}
