/*
 * Binding callbacks for UsageProfileService that attach the IPC proxy to the locator's
 * "USAGEPROFILE_SERVICE" entry. A connect wraps the binder through
 * UsageProfileServiceStub.asInterface and calls that entry's setRemote, and a disconnect removes
 * the key from the locator.
 */
package com.bellelor.brandphhs.service;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.hp.smartmobile.SmartMobile;

class UsageProfileServiceConnection implements ServiceConnection {

	final UsageProfileServiceManager manager;

	UsageProfileServiceConnection(UsageProfileServiceManager manager) {
		this.manager = manager;
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		String remoteClzName = name.getClassName();
		String remotePkgName = name.getPackageName();
		String myPkgName = ((android.content.Context) manager.getContext().getRawContext()).getPackageName();
		// Ignores callbacks unless the component is UsageProfileService from this app's own
		// package.
		if (remoteClzName.equals(UsageProfileService.class.getName()) && remotePkgName.equals(myPkgName)) {
			SmartMobile mobile = SmartMobile.singleton();
			mobile.getServiceLocator().unRegisterService("USAGEPROFILE_SERVICE");
		}

	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder remote) {
		String remoteClzName = name.getClassName();
		String remotePkgName = name.getPackageName();
		String myPkgName = ((android.content.Context) manager.getContext().getRawContext()).getPackageName();
		if (remoteClzName.equals(UsageProfileService.class.getName()) && remotePkgName.equals(myPkgName)) {
			SmartMobile mobile = SmartMobile.singleton();
			UsageProfileServiceRemote proxyStub = UsageProfileServiceRemote.UsageProfileServiceStub.asInterface(remote);
			// The entry is looked up and cast on each connect, so it must be a registered
			// UsageProfileServiceManager by then.
			Object remoteRef = mobile.getServiceLocator().lookupService("USAGEPROFILE_SERVICE");
			((UsageProfileServiceManager) remoteRef).setRemote(proxyStub);
		}

	}

}
