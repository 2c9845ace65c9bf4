/*
 * Converts text one character at a time. Each character that pinyin4j knows is replaced by its
 * first reading in the format set once in the constructor; any other character is copied
 * unchanged. getInstance creates the single shared converter lazily under a lock, so every caller
 * uses the same format object.
 */
package com.selsator.qijia.utils;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;

/**
 * Chinese text to pinyin (pinyin4j): lower case, no tones, the first reading of a character with
 * several; every other character is kept as it is.
 */
public class TransToPinYin {

    private static TransToPinYin instance;
    private final HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();

    private TransToPinYin() {
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        // WITH_V writes ü as v; for example, 绿 gives lv.
        format.setVCharType(HanyuPinyinVCharType.WITH_V);
    }

    public static synchronized TransToPinYin getInstance() {
        if (instance == null) {
            instance = new TransToPinYin();
        }
        return instance;
    }

    // e.g. "张三" -> "zhangsan", "A公司" -> "Agongsi"; null gives ""
    public String convert(String str) {
        if (str == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);
            String[] pinyins = null;
            try {
                // toHanyuPinyinStringArray throws only for a format combination it rejects; in
                // that case the character is kept as it is.
                pinyins = PinyinHelper.toHanyuPinyinStringArray(c, format);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (pinyins != null && pinyins.length > 0) {
                // Only the first reading is used, so a character with several readings always maps
                // to the same one, whatever its sense in the text.
                sb.append(pinyins[0]);
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }
}
