/*
 * Converts between dp and pixels using screen density read once at class load, rounding by adding
 * 0.5.
 */
package com.selnoren.common.util;

import com.selnoren.common.LibApp;

public class D {

	public static final float mDensity = LibApp.get().getResources()
			.getDisplayMetrics().density;

	public static int dp2px(float dpValue) {
		return (int) (dpValue * mDensity + 0.5f);
	}

	public static int px2dp(float pxValue) {
		return (int) (pxValue / mDensity + 0.5f);
	}
}
