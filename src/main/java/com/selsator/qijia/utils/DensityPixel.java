/*
 * Converts dp values into pixels using the screen density.
 */
package com.selsator.qijia.utils;

import android.content.Context;

/**
 * dp to px conversion.
 */
public class DensityPixel {

    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to the nearest pixel; for example, 10dp at density 1.5
        // gives 15.
        return (int) (dpValue * scale + 0.5f);
    }
}
