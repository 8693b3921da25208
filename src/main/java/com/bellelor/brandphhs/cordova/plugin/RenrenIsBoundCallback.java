/*
 * Reports to JavaScript whether a Renren account is bound, answering the stored Cordova callback
 * once per service event.
 */
package com.bellelor.brandphhs.cordova.plugin;

import com.hp.smartmobile.service.ISocialService;
import com.hp.smartmobile.utils.SocialJsonUtil;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.PluginResult;
import org.json.JSONObject;

/**
 * 人人网是否绑定的回调类
 * 
 */
class RenrenIsBoundCallback implements ISocialService.CallbackListener {
	final Social social;
	final CallbackContext callback;

	RenrenIsBoundCallback(Social social, CallbackContext callback) {
		this.social = social;
		this.callback = callback;
	}

	@Override
	public void onSuccess() {
		// When bound, sends OK with code 0 and true as the payload.
		JSONObject json = SocialJsonUtil.toJSONObject(social.cordova.getActivity(), 0, "success", true);
		PluginResult result = new PluginResult(PluginResult.Status.OK, json);
		callback.sendPluginResult(result);
	}

	@Override
	public void onFail(int code, String msg, JSONObject reserved) {
		// When not bound, still sends OK with code 0 but with false, so the page's success handler
		// receives both outcomes; the incoming code, message and reserved JSON are ignored.
		JSONObject json = SocialJsonUtil.toJSONObject(social.cordova.getActivity(), 0, "error", false);
		PluginResult result = new PluginResult(PluginResult.Status.OK, json);
		callback.sendPluginResult(result);
	}
	
	@Override
	public void onSuccess(int code, String msg, JSONObject reserved) {
		// Hands the service's code, message and extra data through unchanged as OK.
		JSONObject json = SocialJsonUtil.toJSONObject(social.cordova.getActivity(), code, msg, reserved);
		PluginResult result = new PluginResult(PluginResult.Status.OK, json);
		callback.sendPluginResult(result);
	}
}
