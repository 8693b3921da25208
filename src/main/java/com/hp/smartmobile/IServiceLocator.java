package com.hp.smartmobile;

import com.hp.smartmobile.service.SmartMobileService;

/**
 * Holds the framework's services by name and loads them.
 */
public interface IServiceLocator {
	public SmartMobileService lookupService(String name);

	public void registerService(String name, SmartMobileService service);

	public void unRegisterService(String name);

	public void loadServices(SmartMobileService.OnStatusChangeListener listener);

	public void destroyServices();
}
