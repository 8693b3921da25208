/*
 * Server-side ILogService stub that runs inside the service. Every incoming IPC call is passed on
 * unchanged to the LogService given to the constructor, so that object must not be null.
 */
package com.bellelor.brandphhs.service;

class LogServiceBinder extends ILogService.Stub {

	final LogService service;

	LogServiceBinder(LogService service) {
		this.service = service;
	}

	@Override
	public void logUser(String phoneNum, String longitude) {
		service.logUser(phoneNum, longitude);
	}

	@Override
	public void postLog(String env, String logLevel) {
		service.postLog(env, logLevel);
	}

	@Override
	public void postUsageProfile(String usageProfile, String username) {
		service.postUsageProfile(usageProfile, username);
	}
	
	@Override
	public void logEvent(String type, String event) {
		service.logEvent(type, event);
	}

}
