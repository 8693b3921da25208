/*
 * Server-side OtherServiceRemote stub: a received sync key goes to OtherService.schedule, and
 * getTime answers with OtherService.getServerTime.
 */
package com.bellelor.brandphhs.service;

class OtherServiceBinder extends OtherServiceRemote.OtherServiceStub {

	final OtherService service;

	OtherServiceBinder(OtherService service) {
		this.service = service;
	}

	@Override
	public void setSyncKey(String syncKey) {
		service.schedule(syncKey);
	}

	@Override
	public long getTime(){
		return service.getServerTime();
	}

}
