/*
 * Server-side IMobiletService stub. Each IPC call is forwarded with its arguments to the
 * MobiletService given at construction, and that method's return value is sent back as the call's
 * result.
 */
package com.bellelor.brandphhs.service;

class MobiletServiceBinder extends IMobiletService.Stub {

	final MobiletService service;

	MobiletServiceBinder(MobiletService service) {
		this.service = service;
	}

	@Override
	public String fetchMeta(String env, String logLevel) {
		return service.fetchMeta(env, logLevel);
	}

	@Override
	public int downloadDiff(String req,String lastSyncTime,String path){
		return service.downloadDiff(req, lastSyncTime, path);
	}

	@Override
	public String fetchUnsupported(String req, String lastSyncTime) {		
		return service.fetchUnsupported(req, lastSyncTime);
	}

}
