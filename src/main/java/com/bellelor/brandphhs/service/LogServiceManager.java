/*
 * Client-side ILogService exposed to the framework. onCreate binds to LogService with
 * BIND_AUTO_CREATE, and once the bind completes, LogServiceConnection passes the IPC proxy to
 * setRemote. From then on each interface method forwards its arguments to that proxy. The remote
 * field is null until setRemote runs, so callers should wait for the initialization listener's
 * onReady.
 */
package com.bellelor.brandphhs.service;

import android.content.Intent;
import android.content.ServiceConnection;
import android.os.RemoteException;

import com.hp.smartmobile.IContextable;
import com.hp.smartmobile.service.SmartMobileService;

public class LogServiceManager extends BrandService implements ILogService {

	private ILogService remote;
	
	private ServiceConnection connection = new LogServiceConnection(this);

	public LogServiceManager(IContextable context) {
		super(context);
	}

	@Override
	protected void onCreate() {
		android.content.Context actContext = (android.content.Context) getContext().getRawContext();		
		Intent boundIntent = new Intent(actContext, LogService.class);
		actContext.bindService(boundIntent, connection, android.content.Context.BIND_AUTO_CREATE);
	}

	@Override
	public void logUser(String phoneNum, String longitude) throws RemoteException {
		remote.logUser(phoneNum, longitude);
	}

	@Override
	public void postLog(String env, String logLevel) throws RemoteException {
		remote.postLog(env, logLevel);
	} 
	@Override
	public void postUsageProfile(String usageProfile, String username) throws RemoteException {
		remote.postUsageProfile(usageProfile, username);
	}

	@Override
	public void logEvent(String type, String event) throws RemoteException {
		remote.logEvent(type, event);
	}


	/**
	 * Stores the proxy before notifying the listener, so code reacting to onReady can call through
	 * immediately.
	 */
	public void setRemote(ILogService remote) {
		this.remote = remote;
		SmartMobileService.OnStatusChangeListener listener=getInitializtionListener();
		if(listener!=null){
			listener.onReady(this);
		}
	}
}
