/*
 * Caller-side UsageProfileServiceRemote held by the framework. onCreate binds to
 * UsageProfileService, and UsageProfileServiceConnection later hands the proxy to setRemote. Each
 * interface method then relays its arguments to that proxy and returns its result. remote is null
 * until setRemote runs, so calls belong after the initialization listener's onReady.
 */
package com.bellelor.brandphhs.service;

import android.content.Intent;
import android.content.ServiceConnection;
import android.os.RemoteException;

import com.hp.smartmobile.IContextable;
import com.hp.smartmobile.service.SmartMobileService;

public class UsageProfileServiceManager extends BrandService implements UsageProfileServiceRemote {

	private UsageProfileServiceRemote remote;

	private ServiceConnection connection = new UsageProfileServiceConnection(this);

	public UsageProfileServiceManager(IContextable context) {
		super(context);
	}

	@Override
	protected void onCreate() {
		android.content.Context actContext = (android.content.Context) getContext().getRawContext();		
		Intent boundIntent = new Intent(actContext, UsageProfileService.class);
		actContext.bindService(boundIntent, connection, android.content.Context.BIND_AUTO_CREATE);
	}

	@Override
	public void setDeviceId(String id) throws RemoteException {
		remote.setDeviceId(id);		
	}	
	
	@Override
	public void recordUsage(String name, String orientation, String type, String masId, String masVer) throws RemoteException {		
		remote.recordUsage(name,orientation,type,masId,masVer);
	}

	@Override
	public String getUsageProfile() throws RemoteException {
		return remote.getUsageProfile();		
	}
	
	/**
	 * Sets the proxy before notifying, so code run from onReady can call through at once.
	 */
	public void setRemote(UsageProfileServiceRemote remote) {
		this.remote = remote;
		SmartMobileService.OnStatusChangeListener listener = getInitializtionListener();
		if (listener != null) {
			listener.onReady(this);
		}
	}
}
