/*
 * Filters android.util.Log calls by a global threshold: each method logs only when sCurrentLevel's
 * ordinal is at or below its own level, in the enum order VERBOSE, DEBUG, INFO, WARNING, ERROR.
 * With the default INFO, d and v are dropped while i, w and e pass. devLog logs only when the
 * threshold is exactly VERBOSE.
 */
package com.selsator.qijia.utils;

import android.util.Log;

/**
 * Log
 */
public class VLog {
    /**
     * Public and static, so changing it changes filtering for every caller in the process.
     */
    public static LogLevel sCurrentLevel = LogLevel.INFO;

    public static void d(String TAG, String msg) {
        if (sCurrentLevel.ordinal() <= LogLevel.DEBUG.ordinal()) {
            Log.d(TAG, msg);
        }
    }

    public static void e(String TAG, String msg) {
        if (sCurrentLevel.ordinal() <= LogLevel.ERROR.ordinal()) {
            Log.e(TAG, msg);
        }
    }

    public static void e(String TAG, String msg, Throwable tr) {
        if (sCurrentLevel.ordinal() <= LogLevel.ERROR.ordinal()) {
            Log.e(TAG, msg, tr);
        }
    }

    public static void w(String TAG, String msg) {
        if (sCurrentLevel.ordinal() <= LogLevel.WARNING.ordinal()) {
            Log.w(TAG, msg);
        }
    }

    public static void i(String TAG, String msg) {
        if (sCurrentLevel.ordinal() <= LogLevel.INFO.ordinal()) {
            Log.i(TAG, msg);
        }
    }

    public static void v(String TAG, String msg) {
        if (sCurrentLevel.ordinal() <= LogLevel.VERBOSE.ordinal()) {
            Log.v(TAG, msg);
        }
    }

    public static void devLog(String TAG, String message, LogLevel level) {
        // Gated on the threshold alone, not on the message's own level; a message passed with
        // level VERBOSE matches no branch and is never logged.
        if (sCurrentLevel.ordinal() == LogLevel.VERBOSE.ordinal()) {
            if (level == LogLevel.DEBUG)
                Log.d(TAG, message);
            else if (level == LogLevel.ERROR)
                Log.e(TAG, message);
            else if (level == LogLevel.WARNING)
                Log.w(TAG, message);
            else if (level == LogLevel.INFO)
                Log.i(TAG, message);


        }
    }

    /**
     * Filtering compares ordinals, so reordering these constants changes which messages pass.
     */
    public enum LogLevel {
        VERBOSE, DEBUG, INFO, WARNING, ERROR
    }
}
