/*
 * Reads and writes primitive values in one private preferences file, looking the file up from the
 * application context on every call. Each put and clear uses commit, which writes to disk
 * synchronously before returning, so calling them on the main thread holds that thread for the
 * write.
 */
package com.selsator.qijia.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.selsator.qijia.application.EntPlusApplication;

/**
 * The app's one SharedPreferences file. Getters without a default give null, 0 or false for a
 * key never written.
 */
public class PreferenceUtil {

    private static final String PREFERENCE_NAME = "entplus_preference";

    private static SharedPreferences getPreferences() {
        // Android caches SharedPreferences by name, so repeated lookups return the same object.
        return EntPlusApplication.mContext.getSharedPreferences(PREFERENCE_NAME,
                Context.MODE_PRIVATE);
    }

    public static String getString(String key) {
        return getString(key, null);
    }

    public static String getString(String key, String defValue) {
        return getPreferences().getString(key, defValue);
    }

    public static void putString(String key, String value) {
        // A null value removes the key, so getString then falls back to its default.
        getPreferences().edit().putString(key, value).commit();
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return getPreferences().getBoolean(key, defValue);
    }

    public static void putBoolean(String key, boolean value) {
        getPreferences().edit().putBoolean(key, value).commit();
    }

    public static int getInt(String key) {
        // A stored 0 and a missing key both read as 0; the two cannot be told apart.
        return getPreferences().getInt(key, 0);
    }

    public static void putInt(String key, int value) {
        getPreferences().edit().putInt(key, value).commit();
    }

    public static long getLong(String key) {
        return getPreferences().getLong(key, 0);
    }

    public static void putLong(String key, long value) {
        getPreferences().edit().putLong(key, value).commit();
    }

    // removes every stored value
    public static void clear() {
        // Affects every user of this class, since all of them share the one file.
        getPreferences().edit().clear().commit();
    }
}
