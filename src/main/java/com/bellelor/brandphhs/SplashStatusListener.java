/*
 * Tracks SmartMobile startup for the splash screen. Each status change and the ready event log the
 * message and the milliseconds since activity.startTime, then reset startTime, so each logged cost
 * is the time since the previous event. onReady then starts loading the app, while onFail only
 * logs the error.
 */
package com.bellelor.brandphhs;

import com.hp.smartmobile.SmartMobile;
import com.hp.smartmobile.domain.Status;
import com.hp.smartmobile.service.SmartMobileService;

class SplashStatusListener implements SmartMobileService.OnStatusChangeListener {

	final SplashAct activity;

	SplashStatusListener(SplashAct activity) {
		this.activity = activity;
	}

	@Override
	public void onStatusChange(Status status) {
		String message = status.getMessage();

		long end = System.currentTimeMillis();

		activity.logger().debug(message);
		long l = end - activity.startTime;
		activity.logger().debug("cost:" + Long.toString(l));
		activity.startTime = end;
	}

	@Override
	public void onReady(SmartMobileService service) {
		long end = System.currentTimeMillis();

		activity.logger().debug("All Service is ready!");

		long l = end - activity.startTime;
		activity.logger().debug("cost:" + Long.toString(l));
		activity.startTime = end;

		activity.logger().debug("start check upgrader!");

		activity.loadApp();
	}

	@Override
	public void onFail(Exception e) {
		activity.logger().error("SmartMobile fail:" + e.getMessage());
		SmartMobile.singleton().println("SmartMobile fail:" + e.getMessage());
	}
}
