package com.bellelor.mos.atmobile.alipay;

import android.content.Context;
import android.content.pm.PackageManager;

/** Tells whether an Alipay client is installed: the Alipay wallet or the mobile secure payment component. */
public class MobileSecurePayHelper {
	private final Context context;

	public MobileSecurePayHelper(Context context) {
		this.context = context;
	}

	public boolean detectAlipayGphone() {
		return installed("com.eg.android.AlipayGphone");
	}

	public boolean detectMobile_sp() {
		return installed("com.alipay.android.app");
	}

	private boolean installed(String packageName) {
		try {
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
}
