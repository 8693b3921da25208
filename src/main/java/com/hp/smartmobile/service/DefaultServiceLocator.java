package com.hp.smartmobile.service;

import com.hp.smartmobile.IServiceLocator;
import com.hp.smartmobile.domain.Status;

import java.util.LinkedHashMap;

public class DefaultServiceLocator implements IServiceLocator,
		SmartMobileService.OnStatusChangeListener {

	//using LinkedHashMap can ensure services' creation order.
	LinkedHashMap<String, SmartMobileService> mServices;
	private SmartMobileService.OnStatusChangeListener mLoadServicesListener;
	private int mReadyServiceCount;

	public DefaultServiceLocator() {
		mServices = new LinkedHashMap<String, SmartMobileService>();
	}

	/*Look up a registered service by it's name.*/
	@Override
	public synchronized SmartMobileService lookupService(String name) {
		return mServices.get(name);
	}

	/*Register a service*/
	@Override
	public synchronized void registerService(String name, SmartMobileService service) {
		mServices.put(name, service);
	}

	/*Remove a service from service manager.*/
	@Override
	public synchronized void unRegisterService(String name) {
		mServices.remove(name);
	}

	/*Load well services for specific target. All services should implement this method to initialize its resource if necessary.*/
	@Override
	public synchronized void loadServices(
			SmartMobileService.OnStatusChangeListener listener) {
		mLoadServicesListener = listener;
		// Each load counts readiness from zero again.
		mReadyServiceCount = 0;
		//put the creation into a thread, in order to avoid block 
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				// Runs on a background thread; services are created in registration order.
				for (String name : mServices.keySet()) {
					SmartMobileService service = mServices.get(name);
					// The locator becomes each service's listener before onCreate, so that
					// service's onReady and onFail reach the caller's listener.
					service.setInitializationListener(DefaultServiceLocator.this);
					
					Status status = new Status();
					status.setMessage("Create " + name + " service.");
					onStatusChange(status);
					service.onCreate();
				}
				if (mServices.isEmpty()) {
					onReady(null);
				}
			}
		}).start();
	}

	/*Destroy all services*/
	@Override
	public synchronized void destroyServices() {
		for (SmartMobileService service : mServices.values()) {
			service.onDestroy();
		}
	}

	@Override
	public synchronized void onStatusChange(Status status) {
		if (mLoadServicesListener != null) {
			mLoadServicesListener.onStatusChange(status);
		}
	}

	@Override
	public synchronized void onReady(SmartMobileService service) {
		for (String name : mServices.keySet()) {
			SmartMobileService temp = mServices.get(name);
			if (temp == service) {
				Status status = new Status();
				status.setMessage(name + " is ready.");
				onStatusChange(status);	
				break;
			}
		}
		
		// Completion is decided by count alone; with 3 registered services, the third onReady call
		// finishes loading.
		++mReadyServiceCount;
		int totalServiceCount = mServices.size();
		if (mReadyServiceCount >= totalServiceCount &&
				mLoadServicesListener != null) {
			// The listener is cleared before the call, so the final onReady reaches the caller
			// only once and later calls forward nothing.
			SmartMobileService.OnStatusChangeListener listener = mLoadServicesListener;
			mLoadServicesListener = null;
			// A null service tells the caller that all services are ready.
			listener.onReady(null);
		}
	}

	@Override
	public synchronized void onFail(Exception e) {
		// Failure is forwarded, but the listener is kept, so later status and ready calls still
		// arrive.
		if (mLoadServicesListener != null) {
			mLoadServicesListener.onFail(e);
		}
	}


}
