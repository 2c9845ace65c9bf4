// Stand-in for the scanner's SDKUtils: the screen-width class of the device.
package com.google.zxing.client.android;

import android.content.Context;
import android.util.DisplayMetrics;

public class SDKUtils {

    private static final int[] SIZES = { 240, 320, 480, 720, 1080 };

    /**
     * The smallest of 240, 320, 480, 720 and 1080 that holds the screen's short side, or the
     * short side itself when it is wider than 1080.
     */
    public static int getDisplaySize(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int width = Math.min(dm.widthPixels, dm.heightPixels);
        for (int size : SIZES) {
            if (width <= size) {
                return size;
            }
        }
        return width;
    }
}
