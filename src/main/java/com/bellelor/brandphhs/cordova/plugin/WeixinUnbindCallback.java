/*
 * Relays the outcome of a WeChat unbind request to JavaScript, sending one Cordova result on the
 * stored callback for each service event.
 */
package com.bellelor.brandphhs.cordova.plugin;

import com.hp.smartmobile.domain.ClientResult;
import com.hp.smartmobile.service.ISocialService;
import com.hp.smartmobile.utils.SocialJsonUtil;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.PluginResult;
import org.json.JSONObject;

/**
 * 微信解绑请求回调类
 * 
 */
class WeixinUnbindCallback implements ISocialService.CallbackListener {
	final Social social;
	final CallbackContext callback;

	WeixinUnbindCallback(Social social, CallbackContext callback) {
		this.social = social;
		this.callback = callback;
	}

	@Override
	public void onSuccess() {
		// A plain success sends a ClientResult with code 0 and no data, turned into JSON.
		PluginResult result = new PluginResult(PluginResult.Status.OK,
				ClientResult.generateClientResult(social.cordova.getActivity(), 0, null).toJSONObject());
		callback.sendPluginResult(result);
	}

	@Override
	public void onFail(int code, String msg, JSONObject reserved) {
		// Failure keeps the service's own code, message and extra JSON and sends them as ERROR, so
		// the page's error handler gets the service's reason.
		JSONObject json = SocialJsonUtil.toJSONObject(social.cordova.getActivity(), 
				code, msg, reserved);
		PluginResult result = new PluginResult(PluginResult.Status.ERROR, json);
		callback.sendPluginResult(result);
	}
	
	@Override
	public void onSuccess(int code, String msg, JSONObject reserved) {
		// A detailed success sends those same three values as OK.
		JSONObject json = SocialJsonUtil.toJSONObject(social.cordova.getActivity(), code, msg, reserved);
		PluginResult result = new PluginResult(PluginResult.Status.OK, json);
		callback.sendPluginResult(result);
	}
}
