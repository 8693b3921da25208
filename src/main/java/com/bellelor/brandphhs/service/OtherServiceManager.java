/*
 * Client-side OtherServiceRemote held by the framework. onCreate binds to OtherService, and when
 * OtherServiceConnection delivers the proxy, setRemote stores it, sends the server base URL plus
 * API path as the sync key, then signals onReady. setSyncKey and getTime simply relay to the
 * stored proxy.
 */
package com.bellelor.brandphhs.service;

import android.content.Intent;
import android.content.ServiceConnection;
import android.os.RemoteException;

import com.bellelor.brandphhs.AppConfig;
import com.hp.smartmobile.IContextable;
import com.hp.smartmobile.service.SmartMobileService;

public class OtherServiceManager extends BrandService implements OtherServiceRemote {

	private OtherServiceRemote remote;
	
	private ServiceConnection connection = new OtherServiceConnection(this);

	public OtherServiceManager(IContextable context) {
		super(context);
	}

	@Override
	protected void onCreate() {
		android.content.Context actContext = (android.content.Context) getContext().getRawContext();		
		Intent boundIntent = new Intent(actContext, OtherService.class);
		actContext.bindService(boundIntent, connection, android.content.Context.BIND_AUTO_CREATE);
	}


	@Override
	public void setSyncKey(String uuid) throws RemoteException {
		remote.setSyncKey(uuid);
	}
	
	@Override
	public long getTime() throws RemoteException {
		return remote.getTime();
	}


	public void setRemote(OtherServiceRemote remote) {
		this.remote = remote;
		// The app's start syncs the clock once with the container server (TimeSyncTask).
		try {
			// Sent before onReady; the key is the base URL and API path joined with no separator
			// added.
			remote.setSyncKey(AppConfig.getInstance().getBaseUrl() + AppConfig.getInstance().getApiPath());
		} catch (RemoteException e) {
			// A failed send is only printed, so onReady still fires.
			e.printStackTrace();
		}
		SmartMobileService.OnStatusChangeListener listener=getInitializtionListener();
		if(listener!=null){
			listener.onReady(this);
		}
	}
}
