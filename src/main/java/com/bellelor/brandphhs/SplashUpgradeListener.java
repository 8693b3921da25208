/*
 * Decides what the splash screen does once the upgrade check reports back. Each outcome logs the
 * time elapsed since activity.startTime and then resets startTime to now, so the next measurement
 * starts from this point. A skipped, declined or failed upgrade continues startup, offering a
 * shortcut first if none exists, while a refused forced upgrade closes the activity.
 */
package com.bellelor.brandphhs;

import app.upgrade.UpgradeCallback;

class SplashUpgradeListener implements UpgradeCallback {
	final SplashAct activity;

	SplashUpgradeListener(SplashAct activity) {
		this.activity = activity;
	}

	/** 不升级. */
	@Override
	public void onReady() {
		long now = System.currentTimeMillis();
		long cost = now - activity.startTime;
		activity.logger().debug("cost:" + Long.toString(cost));
		activity.startTime = now;
		// Without a shortcut only the install dialog is shown; delayedStart is not called on this
		// path.
		if (!activity.hasShortcut()) {
			activity.showInstallShortcutDialog();
		} else {
			activity.delayedStart();
		}
	}

	/** 用户拒绝本次升级. */
	@Override
	public void onLater() {
		long now = System.currentTimeMillis();
		activity.logger().debug("User cancel option upgrade apk!" );
		long cost = now - activity.startTime;
		activity.logger().debug("cost:" + Long.toString(cost));
		activity.startTime = now;
		if (!activity.hasShortcut()) {
			activity.showInstallShortcutDialog();
		} else {
			activity.delayedStart();
		}
	}

	/** 升级失败. */
	@Override
	public void onFailure(String errorDetail) {
		// A null detail or the code "-1" skips the logging and timing and calls loadApp directly
		// instead of going through the shortcut check.
		if(errorDetail != null && (!errorDetail.equals("-1"))) {
			long now = System.currentTimeMillis();
			activity.logger().debug("Upgrade fail!");
			long cost = now - activity.startTime;
			activity.logger().debug("cost:" + Long.toString(cost));
			activity.startTime = now;
			if (!activity.hasShortcut()) {
				activity.showInstallShortcutDialog();
			} else {
				activity.delayedStart();
			}
		} else {
			activity.loadApp();
		}
	}

	/** 用户拒绝强制升级. */
	@Override
	public void onUpdate() {
		long now = System.currentTimeMillis();
		activity.logger().debug("User cancel force upgrade apk!" );
		long cost = now - activity.startTime;
		activity.logger().debug("cost:" + Long.toString(cost));
		activity.startTime = now;
		activity.finish();
	}
}
