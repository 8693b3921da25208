package com.hp.smartmobile.config;

import com.hp.smartmobile.SmartMobile;

/**
 * The client key and secrets the app signs its requests with, from the app's settings.
 */
public class ServiceConfig {
	private static String get(String key) {
		return SmartMobile.singleton().getSmartMobileSettings().getProperty(key);
	}

	public static String getBrandClientKey() {
		return get("service.brandClientKey");
	}

	public static String getBrandClientSec() {
		return get("service.brandClientSec");
	}

	public static String getMwosSec() {
		return get("service.mwosSec");
	}
}
