/*
 * Runnable that asks the service registered as "TENCENT_WEIBO_SERVICE" to unbind, passing the JSON
 * parameters given at construction. The UnbindWeiboCallback reports the answer through this task's
 * callback context.
 */
package com.bellelor.brandphhs.cordova.plugin;

import com.hp.smartmobile.IServiceLocator;
import com.hp.smartmobile.service.ISocialService;

import org.apache.cordova.CallbackContext;
import org.json.JSONObject;

// QQ微博解除绑定的线程
class QweiboUnbindTask implements Runnable {
	QweiboUnbindTask(Social that, IServiceLocator serviceLocator, CallbackContext callbackContext,
			JSONObject json) {
		this.social = that;
		this.locator = serviceLocator;
		this.context = callbackContext;
		this.params = json;
	}
	
	final Social social;

	final IServiceLocator locator;
	
	final CallbackContext context;
	
	final JSONObject params;
	
	@Override
	public void run() {
		ISocialService service = (ISocialService) locator.lookupService("TENCENT_WEIBO_SERVICE");
		// When the lookup yields null, unbind is skipped and no result is sent.
		if (null != service) {
			service.unbind(new UnbindWeiboCallback(this), params);
		}
	}
}
