/*
 * Helpers for the city and name lists. cn2py gives the pinyin sort key through TransToPinYin.
 * isCity compares the text against the city list that SharedPreferenceHelper keeps.
 */
package com.selsator.qijia.utils;

import com.selsator.qijia.business.qijia.bean.CityModel;

import java.util.List;

/**
 * Pinyin keys for sorting Chinese names, and the check for a bare city name.
 */
public class ChineseComparatorUtils {

    // the pinyin of the text; other characters stay, null gives ""
    public static String cn2py(String str) {
        return TransToPinYin.getInstance().convert(str);
    }

    /**
     * True when the text is just the name of a city in the stored city list, with or without
     * "市".
     */
    public static boolean isCity(String str) {
        List<CityModel> cities = SharedPreferenceHelper.getCityList();
        // While no list has been stored yet, no text counts as a city.
        if (str == null || cities == null) {
            return false;
        }
        for (CityModel city : cities) {
            String name = city.getCityName();
            // Entries without a name are skipped. For example, with 北京 stored, both 北京 and 北京市
            // match.
            if (name != null && name.length() > 0
                    && (str.equals(name) || str.equals(name + "市"))) {
                return true;
            }
        }
        return false;
    }
}
