/*
 * Static logging, toast, timing and preference helpers for the app. The DEBUG constant gates every
 * log call, toast and timer, so setting it false silences them all. The preference methods are not
 * gated. They all read and write one private SharedPreferences file through the application
 * context from LibApp.get(), so keys from any caller share one namespace.
 */
package com.selnoren.common.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.selnoren.common.LibApp;

public final class L {
    private final static boolean DEBUG = true; 

    /**
     * A null or empty message is skipped here, whereas the other single-string log methods pass it
     * straight to Log.
     */
    public static void d(String tag, String msg) {
        if (DEBUG && !TextUtils.isEmpty(msg)) {
            Log.d(tag, msg);
        }
    }

    /**
     * Null arguments are dropped and the rest are joined with a trailing space each; for example,
     * ("a", null, 3) logs "a 3 ".
     */
    public static void d(String tag, Object... objs) {
        if (DEBUG) {
            StringBuilder sb = new StringBuilder();
            for (Object o : objs) {
                if (o != null) {
                    sb.append(o.toString()).append(" ");
                }
            }
            Log.d(tag, sb.toString());
        }
    }

    public static void d(String tag, long msg) {
        if (DEBUG) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void e(String tag, String msg) {
        if (DEBUG) {
            Log.e(tag, msg);
        }
    }

    public static void e(String tag, Object... objs) {
        if (DEBUG) {
            StringBuilder sb = new StringBuilder();
            for (Object o : objs) {
                if (o != null) {
                    sb.append(o.toString()).append(" ");
                }
            }
            Log.e(tag, sb.toString());
        }
    }

    public static void i(String tag, String msg) {
        if (DEBUG) {
            Log.i(tag, msg);
        }
    }

    public static void w(String tag, String msg) {
        if (DEBUG) {
            Log.w(tag, msg);
        }
    }

    public static void v(String tag, String msg) {
        if (DEBUG) {
            Log.v(tag, msg);
        }
    }

    public static void t(Context context, String s) {
        if (DEBUG) {
            Toast.makeText(context, s, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The id is a string resource shown through the application context, so this works without an
     * Activity.
     */
    public static void t(int id) {
        if (DEBUG) {
            Toast.makeText(LibApp.get(), id, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Returns -1 when DEBUG is off, so start and end values are only meaningful with logging on.
     */
    public static long start() {
        if (!DEBUG) {
            return -1;
        }
        long start = System.currentTimeMillis();
        L.d("performance", "start:" + start);
        return start;
    }

    public static long end() {
        if (!DEBUG) {
            return -1;
        }
        long end = System.currentTimeMillis();
        L.d("performance", "  end:" + end);
        return end;
    }

    /**
     * The seconds and minutes are remainders of the total; for example, diff 125000 ms gives
     * seconds 5 and minutes 2, and minutes wraps after 60.
     */
    public static void diff(long start, long end) {
        if (DEBUG) {
            Long diff = end - start;
            Long seconds = (diff / 1000) % 60;
            Long minutes = (diff / (1000 * 60)) % 60;
            L.d("performance", " diff:", "millseconds", diff, "second:", seconds, "minutes:", minutes);
        }
    }

    public static boolean getSharePreference(String key, boolean defaultValue) {
        // All preference helpers share the "selnoren_setting" file, which is private to the app.
        SharedPreferences p = LibApp.get().getSharedPreferences("selnoren_setting", Context.MODE_PRIVATE);
        // If the key holds a value of another type, SharedPreferences throws ClassCastException
        // instead of returning the default.
        return p.getBoolean(key, defaultValue);
    }

    public static int getSharePreference(String key, int defaultValue) {
		int bb = 0;
        SharedPreferences p = LibApp.get().getSharedPreferences("selnoren_setting", Context.MODE_PRIVATE);
        bb = p.getInt(key, defaultValue);
		return bb;
    }

    public static String getSharePreference(String key, String defaultValue) {
        SharedPreferences p = LibApp.get().getSharedPreferences("selnoren_setting", Context.MODE_PRIVATE);
        return p.getString(key, defaultValue);
    }

    public static long getSharePreference(String key, long defaultValue) {
        SharedPreferences p = LibApp.get().getSharedPreferences("selnoren_setting", Context.MODE_PRIVATE);
        return p.getLong(key, defaultValue);
    }

    public static void editPreference(String key, boolean value) {
        SharedPreferences p = LibApp.get().getSharedPreferences("selnoren_setting", Context.MODE_PRIVATE);
        // commit writes to disk synchronously on the calling thread, and its success flag is
        // ignored.
        p.edit().putBoolean(key, value).commit();
    }

    public static void editPreference(String key, int value) {
        SharedPreferences p = LibApp.get().getSharedPreferences("selnoren_setting", Context.MODE_PRIVATE);
        p.edit().putInt(key, value).commit();
    }

    public static void editPreference(String key, long value) {
        SharedPreferences p = LibApp.get().getSharedPreferences("selnoren_setting", Context.MODE_PRIVATE);
        p.edit().putLong(key, value).commit();
    }

    public static void editPreference(String key, String value) {
        SharedPreferences p = LibApp.get().getSharedPreferences("selnoren_setting", Context.MODE_PRIVATE);
        p.edit().putString(key, value).commit();
    }
}
