/*
 * Restarts the app flow by opening SplashAct and finishing the main activity, so back navigation
 * does not return to it.
 */
package com.bellelor.brandphhs;

import android.content.Intent;

class RestartSplashTask implements Runnable {
	final MainActivity activity;

	RestartSplashTask(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		Intent intent = new Intent(activity, SplashAct.class);
		activity.startActivity(intent);
		activity.finish();
	}
}
