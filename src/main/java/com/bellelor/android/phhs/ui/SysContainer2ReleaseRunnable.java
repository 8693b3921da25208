/*
 * Clears keep-screen-on for SysContainer2Activity and releases its wake lock only while held. It
 * then nulls the field so each lock is released at most once.
 */
package com.bellelor.android.phhs.ui;

import android.view.WindowManager;

class SysContainer2ReleaseRunnable implements Runnable {

	final SysContainer2Activity activity;
	
	SysContainer2ReleaseRunnable(SysContainer2Activity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		if (activity.wakeLock != null && activity.wakeLock.isHeld()) {
			activity.wakeLock.release();
			activity.wakeLock = null;
		}
	}

}
