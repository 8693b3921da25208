/*
 * Bind callbacks for MobiletService that wire the IPC proxy into the service locator's
 * "MOBILET_SERVICE" entry. A connect wraps the binder with IMobiletService.Stub.asInterface and
 * passes it to that entry's setRemote, and a disconnect unregisters the key.
 */
package com.bellelor.brandphhs.service;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.hp.smartmobile.SmartMobile;

class MobiletServiceConnection implements ServiceConnection {

	final MobiletServiceManager manager;

	MobiletServiceConnection(MobiletServiceManager manager) {
		this.manager = manager;
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		String remoteClzName = name.getClassName();
		String remotePkgName = name.getPackageName();
		String myPkgName = ((android.content.Context) manager.getContext().getRawContext()).getPackageName();
		// Acts only when the component is MobiletService inside this same package; anything else
		// is ignored.
		if (remoteClzName.equals(MobiletService.class.getName()) && remotePkgName.equals(myPkgName)) {
			SmartMobile mobile = SmartMobile.singleton();
			mobile.getServiceLocator().unRegisterService("MOBILET_SERVICE");
		}

	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder remote) {
		String remoteClzName = name.getClassName();
		String remotePkgName = name.getPackageName();
		String myPkgName = ((android.content.Context) manager.getContext().getRawContext()).getPackageName();
		if (remoteClzName.equals(MobiletService.class.getName()) && remotePkgName.equals(myPkgName)) {
			SmartMobile mobile = SmartMobile.singleton();
			IMobiletService proxyStub = IMobiletService.Stub.asInterface(remote);
			// The entry is resolved and cast at callback time, so it must be a registered
			// MobiletServiceManager by then.
			Object remoteRef = mobile.getServiceLocator().lookupService("MOBILET_SERVICE");
			((MobiletServiceManager) remoteRef).setRemote(proxyStub);
		}

	}

}
