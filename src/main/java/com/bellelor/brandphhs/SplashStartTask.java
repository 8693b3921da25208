/*
 * Deferred call that asks the UI manager to start the splash on the given target activity.
 */
package com.bellelor.brandphhs;

import android.app.Activity;

import com.hp.smartmobile.service.IUIManager;

class SplashStartTask implements Runnable {
	final MainActivity mainActivity;
	final IUIManager uiManager;
	final Activity targetActivity;

	SplashStartTask(MainActivity mainActivity, IUIManager uiManager, Activity targetActivity) {
		this.mainActivity = mainActivity;
		this.uiManager = uiManager;
		this.targetActivity = targetActivity;
	}

	@Override
	public void run() {
		uiManager.startSplash(targetActivity, "", null);
	}
}
