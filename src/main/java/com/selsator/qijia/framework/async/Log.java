/*
 * Forwards to android.util.Log. String.valueOf turns a null message into the text "null" before it
 * is logged.
 */
package com.selsator.qijia.framework.async;

/**
 * Log shortcuts used beside the async tasks.
 */
public class Log {

    public static int d(String tag, String msg) {
        return android.util.Log.d(tag, String.valueOf(msg));
    }

    public static int e(String tag, String msg) {
        return android.util.Log.e(tag, String.valueOf(msg));
    }
}
