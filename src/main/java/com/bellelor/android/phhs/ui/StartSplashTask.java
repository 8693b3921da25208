/*
 * Runnable that asks the given UI manager to start the splash on the home activity, with empty
 * text and a null third argument.
 */
package com.bellelor.android.phhs.ui;

import com.hp.smartmobile.service.IUIManager;

class StartSplashTask implements Runnable {
	final HomeActivity activity;
	final IUIManager uiManager;

	StartSplashTask(HomeActivity activity, IUIManager uiManager) {
		this.activity = activity;
		this.uiManager = uiManager;
	}

	public void run() {
		uiManager.startSplash(activity.activity, "", null);
	}
}
