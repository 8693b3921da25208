package com.bellelor.mos.atmobile.alipay;

import android.content.Context;

import app.http.AppUtils;

/** Tells whether an Alipay client is installed: the Alipay wallet or the mobile secure payment component. */
public class MobileSecurePayHelper {
	private final Context context;

	public MobileSecurePayHelper(Context context) {
		this.context = context;
	}

	public boolean detectAlipayGphone() {
		return AppUtils.isPackageInstalled(context, "com.eg.android.AlipayGphone");
	}

	public boolean detectMobile_sp() {
		return AppUtils.isPackageInstalled(context, "com.alipay.android.app");
	}
}
