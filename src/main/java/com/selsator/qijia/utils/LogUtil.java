/*
 * Wraps android.util.Log at the info, debug, error and warn levels. String.valueOf turns a null
 * message into the text null.
 */
package com.selsator.qijia.utils;

import android.util.Log;

/**
 * Log shortcuts; the one-argument forms use the app tag.
 */
public class LogUtil {

    private static final String TAG = "EntPlus";

    public static void log(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void Logd(String msg) {
        // Delegates to the two-argument form with the app tag.
        Logd(TAG, msg);
    }

    public static void Logd(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void Loge(String tag, String msg) {
        // e.getMessage() may be null, which android.util.Log does not accept.
        Log.e(tag, String.valueOf(msg));
    }

    public static void Logw(String msg) {
        Log.w(TAG, String.valueOf(msg));
    }
}
