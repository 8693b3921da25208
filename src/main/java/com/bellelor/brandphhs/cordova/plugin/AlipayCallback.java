/*
 * Turns each Alipay manager outcome into one Cordova plugin result. The raw message string is
 * parsed as JSON, wrapped by SocialJsonUtil with the plugin's activity, a code and a text, then
 * sent on the stored callback. Success is sent as OK with code 0, while failure and confirmation
 * are both sent as ERROR with code -1.
 */
package com.bellelor.brandphhs.cordova.plugin;

import com.hp.smartmobile.service.IAlipayManager;
import com.hp.smartmobile.utils.SocialJsonUtil;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.PluginResult;
import org.json.JSONObject;

/**
 * 支付宝管理器回调类
 * 
 */
class AlipayCallback implements IAlipayManager.CallbackListener {
	final PayPlugin plugin;
	final CallbackContext callback;
	
	AlipayCallback(PayPlugin plugin, CallbackContext callback) {
		this.plugin = plugin;
		this.callback = callback;
	}

	@Override
	public void onSuccess(String msg) {
		// Starts as an empty object, so a message that is not valid JSON, such as "timeout", still
		// yields a result with an empty payload rather than no result.
		JSONObject message = new JSONObject();
		try {
			message = new JSONObject(msg);
		} catch (Exception e) {
			e.printStackTrace();
		}

		PluginResult result = new PluginResult(PluginResult.Status.OK,
				SocialJsonUtil.toJSONObject(
						plugin.cordova.getActivity(),
						0,
						"success",
						message));

		callback.sendPluginResult(result);
	}

	@Override
	public void onFail(String msg) {
		JSONObject message = new JSONObject();
		try {
			message = new JSONObject(msg);
		} catch (Exception e) {
			e.printStackTrace();
		}

		PluginResult result = new PluginResult(PluginResult.Status.ERROR,
				SocialJsonUtil.toJSONObject(
						plugin.cordova.getActivity(),
						-1,
						"error",
						message));

		callback.sendPluginResult(result);
	}

	@Override
	public void onConfirm(String msg) {
		JSONObject message = new JSONObject();
		try {
			message = new JSONObject(msg);
		} catch (Exception e) {
			e.printStackTrace();
		}

		PluginResult result = new PluginResult(PluginResult.Status.ERROR,
				SocialJsonUtil.toJSONObject(
						plugin.cordova.getActivity(),
						-1,
						"error",
						message));

		callback.sendPluginResult(result);
	}
}
