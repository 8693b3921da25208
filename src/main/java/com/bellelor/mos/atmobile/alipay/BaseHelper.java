package com.bellelor.mos.atmobile.alipay;

import android.util.Log;

/** Logging for the Alipay payment code. */
public class BaseHelper {
	public static void log(String tag, String info) {
		Log.d(tag, "" + info);
	}
}
