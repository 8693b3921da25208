/*
 * Reverses KeepScreenOnRunnable by clearing the keep-screen-on flag and releasing the wake lock
 * only while it is held. It then nulls the field so a later keep-on run creates a fresh lock.
 */
package com.bellelor.android.phhs.ui;

import android.view.WindowManager;

class ReleaseScreenOnRunnable implements Runnable {

	final SysContainerActivity activity;
	
	ReleaseScreenOnRunnable(SysContainerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		if(activity.wakeLock != null && activity.wakeLock.isHeld()) {
			activity.wakeLock.release();
			activity.wakeLock = null;
		} 
	}

}
