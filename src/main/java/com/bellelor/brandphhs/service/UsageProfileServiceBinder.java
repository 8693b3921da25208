/*
 * Server-side UsageProfileServiceRemote stub mapping each IPC call onto UsageProfileService:
 * setDeviceId calls trackPage, recordUsage starts a profile, and getUsageProfile returns the
 * result of endProfile.
 */
package com.bellelor.brandphhs.service;

class UsageProfileServiceBinder extends UsageProfileServiceRemote.UsageProfileServiceStub {

	final UsageProfileService service;

	UsageProfileServiceBinder(UsageProfileService service) {
		this.service = service;
	}

	@Override
	public void setDeviceId(String id) {
		service.trackPage(id);
	}
	
	
	@Override
	public void recordUsage(String name, String orientation, String type, String masId, String masVer) {
		service.startProfile(name, orientation, type, masId, masVer);		
	}
	
	@Override
	public String getUsageProfile() {	
		return service.endProfile();
	}


}
