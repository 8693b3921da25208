/*
 * Runnable that, when run, asks the UI manager to take down the splash screen for the stored
 * activity.
 */
package com.bellelor.brandphhs.cordova.plugin;

import android.app.Activity;

import com.hp.smartmobile.service.IUIManager;

class StopSplashTask implements Runnable {
	final YumUIWidget widget;
	final IUIManager uiManager;
	final Activity activity;
	
	StopSplashTask(YumUIWidget widget, IUIManager uiManager, Activity activity) {
		this.widget = widget;
		this.uiManager = uiManager;
		this.activity = activity;
	}

	@Override
	public void run() {
		uiManager.stopSplash(activity);
	}
}
