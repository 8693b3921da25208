package com.hp.smartmobile.service;

import com.hp.smartmobile.domain.ContainerInfo;
import com.hp.smartmobile.domain.ServerInfo;
import com.hp.smartmobile.domain.ServiceInfo;

/**
 * Facts of the device, the local paths and the server the app talks to.
 */
public interface IResourceManager {
	public ContainerInfo getContainerInfo();

	public ServiceInfo getServiceInfo();

	public ServerInfo getServerInfo();
}
