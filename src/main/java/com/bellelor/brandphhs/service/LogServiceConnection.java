/*
 * Tracks the binding to this app's LogService and keeps the service locator in step with it. When
 * the service connects, the raw binder is wrapped as an ILogService and handed to the
 * LogServiceManager registered under "LOG_SERVICE". When the service drops, that key is
 * unregistered.
 */
package com.bellelor.brandphhs.service;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.hp.smartmobile.SmartMobile;

class LogServiceConnection implements ServiceConnection {

	final LogServiceManager manager;

	LogServiceConnection(LogServiceManager manager) {
		this.manager = manager;
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		String remoteClzName = name.getClassName();
		String remotePkgName = name.getPackageName();
		String myPkgName = ((android.content.Context) manager.getContext().getRawContext()).getPackageName();
		// Callbacks for any other component or package are ignored.
		if (remoteClzName.equals(LogService.class.getName()) && remotePkgName.equals(myPkgName)) {
			SmartMobile mobile = SmartMobile.singleton();
			mobile.getServiceLocator().unRegisterService("LOG_SERVICE");
		}

	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder remote) {
		String remoteClzName = name.getClassName();
		String remotePkgName = name.getPackageName();
		String myPkgName = ((android.content.Context) manager.getContext().getRawContext()).getPackageName();
		if (remoteClzName.equals(LogService.class.getName()) && remotePkgName.equals(myPkgName)) {
			SmartMobile mobile = SmartMobile.singleton();
			ILogService proxyStub = ILogService.Stub.asInterface(remote);
			// The target comes from the locator, not from the manager field, so "LOG_SERVICE" must
			// hold a LogServiceManager at this point or the cast fails.
			Object remoteRef = mobile.getServiceLocator().lookupService("LOG_SERVICE");
			((LogServiceManager) remoteRef).setRemote(proxyStub);
		}

	}

}
