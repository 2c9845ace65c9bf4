/*
 * Converts between objects and JSON using one shared Gson instance; parse turns any parse error
 * into a null result.
 */
package com.selsator.qijia.utils;

import com.google.gson.Gson;

/**
 * Gson based JSON helper: field names are the JSON keys, so what toJsonStr writes, a plain Gson
 * reads back.
 */
public class EntPlusJsonParser {

    /**
     * Public and not final, so code that replaces this field changes every later parse and write.
     */
    public static Gson gson = new Gson();

    /**
     * Returns null when the text is empty or does not bind to clazz.
     */
    public static <T> T parse(String json, Class<T> clazz) {
        try {
            return gson.fromJson(json, clazz);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String toJsonStr(Object obj) {
        return gson.toJson(obj);
    }
}
