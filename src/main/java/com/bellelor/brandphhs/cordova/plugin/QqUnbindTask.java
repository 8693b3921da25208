/*
 * Runnable that looks up the QQ social service by its registered name and asks it to unbind with
 * the stored parameters, handing it a BindChainCallback built from this task.
 */
package com.bellelor.brandphhs.cordova.plugin;

import com.hp.smartmobile.IServiceLocator;
import com.hp.smartmobile.service.ISocialService;

import org.apache.cordova.CallbackContext;
import org.json.JSONObject;

/**
 * 解绑QQ请求
 * 
 */
class QqUnbindTask implements Runnable {
	final Social social;
	final IServiceLocator serviceLocator;
	final CallbackContext callback;
	final JSONObject params;
	
	QqUnbindTask(Social social, IServiceLocator serviceLocator, CallbackContext callback, JSONObject params) {
		this.social = social;
		this.serviceLocator = serviceLocator;
		this.callback = callback;
		this.params = params;
	}

	@Override
	public void run() {
		ISocialService manager = (ISocialService) serviceLocator.lookupService("TENCENT_QQ_SERVICE");
		// If no service is registered under that name, the task ends without sending any result on
		// the callback.
		if (manager != null) {
			BindChainCallback callback2 = new BindChainCallback(this);
			manager.unbind(callback2, this.params);
		}
	}
}
