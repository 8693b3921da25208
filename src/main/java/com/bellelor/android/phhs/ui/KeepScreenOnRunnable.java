/*
 * Keeps the display on by setting the window's keep-screen-on flag and, on first use, creating and
 * acquiring a dim-screen wake lock. Because of the null check, repeated runs hold at most one
 * lock; ReleaseScreenOnRunnable nulls the field so a later run can acquire again.
 */
package com.bellelor.android.phhs.ui;

import android.content.Context;
import android.os.PowerManager;
import android.view.WindowManager;

class KeepScreenOnRunnable implements Runnable {
	
	final SysContainerActivity activity;
	
	KeepScreenOnRunnable(SysContainerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		if(activity.wakeLock == null) {
			PowerManager pm = (PowerManager)SysContainerActivity.instance.getSystemService(Context.POWER_SERVICE);
			activity.wakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK,"My Tag");
			activity.wakeLock.acquire();
		}
	}

}
