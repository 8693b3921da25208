/*
 * Applies the stored brightness through AppUtils, targeting the static
 * SysContainerActivity.instance rather than the activity field.
 */
package com.bellelor.android.phhs.ui;

class SetScreenBrightnessRunnable implements Runnable {

	final SysContainerActivity activity;
	final int brightness;
	
	SetScreenBrightnessRunnable(SysContainerActivity activity, int brightness) {
		this.activity = activity;
		this.brightness = brightness;
	}

	@Override
	public void run() {
		app.http.AppUtils.setScreenBrightness(SysContainerActivity.instance, brightness);
	}

}
