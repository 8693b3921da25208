package com.hp.smartmobile.service;

import com.hp.smartmobile.domain.App;

/**
 * The web apps installed in the container. App status: 1 not installed, 2 upgrading, 3 installed.
 */
public interface IAppManager {
	/**
	 * Progress of an app upgrade; status -1 aborted, -2 failed (with a reason).
	 */
	public interface UpgradeListener {
		public void onStatusChange(App app, int status, String reason);

		public void onProgressUpdated(App app, int progress);
	}

	public App getApp(String appId);

	public void removeApp(App mobiApp);

	public void cancelAppUpgrade(String appId);

	public void setAppStatus(App app, int status);

	public void setAppReady(String appName, boolean isReady);

	public boolean isAppReady(String appName);

	public void installDefaultApps();
}
