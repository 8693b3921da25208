/*
 * Leaves the crash screen by starting a home activity named by explicit package and class strings,
 * with the splash config JSON passed as the option extra, then finishes the crash activity. Any
 * failure is only printed.
 */
package com.bellelor.brandphhs;

import android.content.Intent;

class HomeLaunchTask implements Runnable {
	final HandleCrashActivity activity;

	HomeLaunchTask(HandleCrashActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		try {
			Intent intent = new Intent();
			intent.setClassName("com.yek.android.kfc.activitys.wxapi", "com.bellelor.android.superkfc.ui.HomeActivity");
			intent.putExtra("option", activity.getSplashConfigJson());
			activity.startActivity(intent);
			activity.finish();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
