// Stand-in for android-vcard's a_vcard.android.util.Log: passes each message on to android.util.Log.
package a_vcard.android.util;

public class Log {

    public static int v(String tag, String msg) {
        return android.util.Log.v(tag, msg);
    }

    public static int i(String tag, String msg) {
        return android.util.Log.i(tag, msg);
    }

    public static int e(String tag, String msg) {
        return android.util.Log.e(tag, msg);
    }
}
