/*
 * Converts between dp and px by the display density, rounding to nearest: 10dp at density 1.5
 * gives (int)15.5 = 15px.
 */
package com.hp.smartmobile.utils;

import android.content.Context;

/**
 * Conversions between density-independent and screen pixels.
 */
public class DeviceUtil {
	public static int dip2px(Context context, float dip) {
		return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static int px2dip(Context context, float px) {
		return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
