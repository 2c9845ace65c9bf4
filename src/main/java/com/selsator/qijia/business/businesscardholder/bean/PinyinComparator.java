/*
 * Orders cards by name_pinyin using the case-sensitive String.compareTo, after replacing any null
 * or empty name_pinyin with "#".
 */
package com.selsator.qijia.business.businesscardholder.bean;

import android.text.TextUtils;

import java.util.Comparator;

public class PinyinComparator implements Comparator<CardInfoNew> {

    @Override
    public int compare(CardInfoNew o1, CardInfoNew o2) {
        String str1 = o1.getName_pinyin();
        String str2 = o2.getName_pinyin();
        // The placeholder is written back into the card itself, so after sorting every compared
        // card has a non-empty name_pinyin.
        if (TextUtils.isEmpty(str1)) {
            o1.setName_pinyin("#");
            str1 = o1.getName_pinyin();
        }
        if (TextUtils.isEmpty(str2)) {
            o2.setName_pinyin("#");
            str2 = o2.getName_pinyin();
        }

        // "#" entries sort before all others; two "#" entries compare as equal.
        if (str1.equals("#")) {
            return str2.equals("#") ? 0 : -1;
        } else if (str2.equals("#")) {
            return 1;
        } else {
            // The comparison is by UTF-16 code unit, e.g. "B" (66) sorts before "a" (97).
            return str1.compareTo(str2);
        }
    }

}
