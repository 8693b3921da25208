/*
 * Caller-side IMobiletService registered with the framework. onCreate starts the bind to
 * MobiletService, and MobiletServiceConnection later supplies the proxy through setRemote. After
 * that, the interface methods relay to the proxy, returning its results and propagating any
 * RemoteException.
 */
package com.bellelor.brandphhs.service;

import android.content.Intent;
import android.content.ServiceConnection;
import android.os.RemoteException;

import com.hp.smartmobile.IContextable;
import com.hp.smartmobile.service.SmartMobileService;

public class MobiletServiceManager extends BrandService implements IMobiletService {

	private IMobiletService remote;

	private ServiceConnection connection = new MobiletServiceConnection(this);

	public MobiletServiceManager(IContextable context) {
		super(context);
	}

	@Override
	protected void onCreate() {
		android.content.Context actContext = (android.content.Context) getContext().getRawContext();
		Intent boundIntent = new Intent(actContext, MobiletService.class);
		actContext.bindService(boundIntent, connection, android.content.Context.BIND_AUTO_CREATE);
	}

	/**
	 * Called once the bind succeeds. The proxy is set before onReady fires, so any interface call
	 * made from the listener reaches the service; before this, remote is null.
	 */
	public void setRemote(IMobiletService remote) {
		this.remote = remote;
		SmartMobileService.OnStatusChangeListener listener = getInitializtionListener();
		if (listener != null) {
			listener.onReady(this);
		}
	}

	@Override
	public String fetchMeta(String req,String lastSyncTime) throws RemoteException {
		
		return remote.fetchMeta(req,lastSyncTime);
	}

	@Override
	public String fetchUnsupported(String req, String lastSyncTime) throws RemoteException {
		
		return remote.fetchUnsupported(req,lastSyncTime);
	}

	@Override
	public int downloadDiff(String URL, String dir, String appInfo) throws RemoteException {
		return remote.downloadDiff(URL, dir, appInfo);
	}
}
