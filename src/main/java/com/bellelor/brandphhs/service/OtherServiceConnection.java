/*
 * Connection callbacks for OtherService that keep the locator's "OTHER_SERVICE" entry linked to
 * the live binder. On connect, the binder is wrapped via OtherServiceStub.asInterface and given to
 * that entry's setRemote, which also pushes the sync key. On disconnect, the key is unregistered.
 */
package com.bellelor.brandphhs.service;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.hp.smartmobile.SmartMobile;

class OtherServiceConnection implements ServiceConnection {

	final OtherServiceManager manager;

	OtherServiceConnection(OtherServiceManager manager) {
		this.manager = manager;
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		String remoteClzName = name.getClassName();
		String remotePkgName = name.getPackageName();
		String myPkgName = ((android.content.Context) manager.getContext().getRawContext()).getPackageName();
		// Only this package's OtherService counts; other component names fall through untouched.
		if (remoteClzName.equals(OtherService.class.getName()) && remotePkgName.equals(myPkgName)) {
			SmartMobile mobile = SmartMobile.singleton();
			mobile.getServiceLocator().unRegisterService("OTHER_SERVICE");
		}

	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder remote) {
		String remoteClzName = name.getClassName();
		String remotePkgName = name.getPackageName();
		String myPkgName = ((android.content.Context) manager.getContext().getRawContext()).getPackageName();
		if (remoteClzName.equals(OtherService.class.getName()) && remotePkgName.equals(myPkgName)) {
			SmartMobile mobile = SmartMobile.singleton();
			OtherServiceRemote proxyStub = OtherServiceRemote.OtherServiceStub.asInterface(remote);
			// Looked up by key and cast, so "OTHER_SERVICE" must already map to an
			// OtherServiceManager.
			Object remoteRef = mobile.getServiceLocator().lookupService("OTHER_SERVICE");
			((OtherServiceManager) remoteRef).setRemote(proxyStub);
		}

	}

}
