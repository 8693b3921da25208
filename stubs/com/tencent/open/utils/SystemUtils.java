// Stand-in for the Tencent open SDK's SystemUtils: looks up the installed QQ client ("com.tencent.mobileqq").
package com.tencent.open.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class SystemUtils {
	public static String getAppVersionName(Context context, String packageName) {
		try {
			return context.getPackageManager().getPackageInfo(packageName, 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	public static boolean checkMobileQQ(Context context) {
		return getAppVersionName(context, "com.tencent.mobileqq") != null;
	}
}
