/*
 * Queries ConnectivityManager for connection state and TelephonyManager for the device and
 * subscriber ids. isNetAvailable looks only at the active network, while isNetDeviceAvailable
 * scans every network the system reports, so the two can disagree when a connected network is not
 * the active one. The id getters turn any exception into a null result.
 */
package com.selsator.qijia.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * Network state and phone identity.
 */
public class NetUtil {

    /**
     * True when the active network is connected.
     */
    public static boolean isNetAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing system service counts as no network.
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        // With no active network the info is null, which is read as offline.
        return info != null && info.isConnected();
    }

    /**
     * True when any network device (mobile, Wi-Fi ...) is connected.
     */
    public static boolean isNetDeviceAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        // A null array and null entries are both skipped.
        NetworkInfo[] infos = cm.getAllNetworkInfo();
        if (infos != null) {
            for (NetworkInfo info : infos) {
                if (info != null && info.isConnected()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Null when the device has no phone or the id may not be read.
     */
    public static String getIMEI(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            // Without the phone-state permission this throws a SecurityException, which the catch
            // turns into null.
            return tm.getDeviceId();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Subscriber id of the SIM; like getIMEI, it gives null on any failure.
     */
    public static String getIMSI(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            return tm.getSubscriberId();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
