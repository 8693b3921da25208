/*
 * Answers the QQ pay service on the stored Cordova callback. Success sends a fixed message with
 * code 0 and keeps the callback open, while failure sends code -1 and lets the callback close.
 */
package com.bellelor.brandphhs.cordova.plugin;

import com.hp.smartmobile.service.IPayService;
import com.hp.smartmobile.utils.SocialJsonUtil;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.PluginResult;

/**
 * 支付服务管理器回调类
 * 
 */
class QqPayCallback implements IPayService.CallbackListener {
	final PayPlugin plugin;
	final CallbackContext callback;
	
	QqPayCallback(PayPlugin plugin, CallbackContext callback) {
		this.plugin = plugin;
		this.callback = callback;
	}
	@Override
	public void onSuccess(Object msg) {
		PluginResult result = new PluginResult(PluginResult.Status.OK, SocialJsonUtil
				.toJSONObject(plugin.cordova.getActivity(), 0, "你调用了qq支付！", null));
		result.setKeepCallback(true); // the wallet's result comes later, through QqPayService.onPayResult
		callback.sendPluginResult(result);
	}

	@Override
	public void onFail(Object msg) {
		try {
			// The status is OK rather than ERROR, so the code -1 is what marks this result as a
			// failure.
			PluginResult result = new PluginResult(PluginResult.Status.OK, SocialJsonUtil
					.toJSONObject(plugin.cordova.getActivity(), -1, "success", null));
			callback.sendPluginResult(result);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
