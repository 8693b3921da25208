/*
 * Reports each SmartMobile service status change, readiness and failure in two places: the splash
 * activity's logger and the SmartMobile console output. Failures go to the error level and the
 * rest to debug.
 */
package com.bellelor.brandphhs;

import com.hp.smartmobile.SmartMobile;
import com.hp.smartmobile.domain.Status;
import com.hp.smartmobile.service.SmartMobileService;

class SmartMobileStatusListener implements SmartMobileService.OnStatusChangeListener {
	final SplashAct activity;

	SmartMobileStatusListener(SplashAct activity) {
		this.activity = activity;
	}

	@Override
	public void onStatusChange(Status status) {
		activity.logger().debug(status.getMessage());
        SmartMobile.singleton().println(status.getMessage());
	}

	@Override
	public void onReady(SmartMobileService service) {
		activity.logger().debug("SmartMobile is ready.");
        SmartMobile.singleton().println("SmartMobile is ready.");
	}

	@Override
	public void onFail(Exception e) {
		// Only the exception's message is kept; the stack trace is not logged.
		activity.logger().error("SmartMobile fail:" + e.getMessage());
        SmartMobile.singleton().println("SmartMobile fail:" + e.getMessage());
	}
}
