/*
 * On creation, reports a starting status with code 0 to the initialization listener, if any. It
 * then submits all stored crash logs through a CrashLogSubmitter built from the raw Android
 * context and signals readiness. onDestroy cancels that submitter.
 */
package com.bellelor.brandphhs.service;

import android.content.Context;

import com.hp.smartmobile.IContextable;
import com.hp.smartmobile.domain.Status;
import com.hp.smartmobile.service.SmartMobileService;
import com.bellelor.brandphhs.CrashLogSubmitter;

public class CrashReportService extends SmartMobileService {
	public CrashReportService(IContextable context) {
		super(context);
	}
	
	private CrashLogSubmitter reporter;

	@Override
	protected void onCreate() {
		super.onCreate();

		OnStatusChangeListener listener = getInitializtionListener();
		if (listener != null) {
			Status status = new Status();
			status.setMessage("Start upload crash report");
			status.setStatusCode(0);
			listener.onStatusChange(status);
		}
		
		Context context=(Context)getContext().getRawContext();
		reporter = new CrashLogSubmitter(context);
		
		reporter.submitAllCrashLogs();

		if (listener != null) {
			listener.onReady(this);
		}
	}
	
	@Override
	protected void onDestroy() {
		// reporter is assigned only in onCreate, so this relies on onCreate having run first.
		reporter.cancel();
		super.onDestroy();
	}
}
