/*
 * Converts the outcome of a Sina Weibo SDK request into one Cordova result on the stored callback,
 * each one wrapped by SocialJsonUtil with the Sys plugin's activity. I/O and SDK errors become
 * ERROR with code -1 and the exception message. A completed response is read as JSON and judged by
 * its responseStatusCode.
 */
package com.bellelor.brandphhs.cordova.plugin;

import com.hp.smartmobile.utils.SocialJsonUtil;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.PluginResult;
import org.json.JSONObject;

/**
 * 新浪微博请求处理回调接口
 *
 */
class WeiboRequestCallback implements RequestListener{
	final Sys plugin;
	final CallbackContext callback;
	
	WeiboRequestCallback(Sys plugin, CallbackContext callback) {
		this.plugin = plugin;
		this.callback = callback;
	}
	
	@Override
	public void onIOException(IOException e) {
		callback.sendPluginResult(new PluginResult(PluginResult.Status.ERROR,
				SocialJsonUtil.toJSONObject(plugin.cordova.getActivity(), -1, e.getMessage(), null)));
	}

	@Override
	public void onError(WeiboException e) {
		try {
			// Gives the page the same shape as a completed response, with empty data, headers and
			// cookies and status 400, so error handling can read responseStatusCode in either
			// case.
			JSONObject responseInfo=new JSONObject("{responseData:{},responseHeaders:{},responseCookies:{},responseStatusCode:400}");
			PluginResult result = new PluginResult(
					PluginResult.Status.ERROR, SocialJsonUtil.toJSONObject(
							plugin.cordova.getActivity(), -1, e.getMessage(),
							responseInfo));
			callback.sendPluginResult(result);
		} catch (Exception e2) {
			e2.printStackTrace();
		}
	}
	@Override
	public void onComplete4binary(ByteArrayOutputStream responseOS) {
	}

	@Override
	public void onComplete(String response) {

		try {
			JSONObject responseInfo = new JSONObject(response);
			int responseStatusCode=responseInfo.getInt("responseStatusCode");
			PluginResult result = null;
			// Any status of 400 or above is an error, so 404 gives ERROR with code -1 while 200 or
			// 302 gives OK with code 0; the whole parsed response is the payload.
			if (responseStatusCode>=400) {
				result = new PluginResult(PluginResult.Status.ERROR,
						SocialJsonUtil.toJSONObject(plugin.cordova.getActivity(), -1, "服务器返回错误",
								responseInfo));
			}else{
				result = new PluginResult(PluginResult.Status.OK,
						SocialJsonUtil.toJSONObject(plugin.cordova.getActivity(), 0, "success",
								responseInfo));
			}
			
			callback.sendPluginResult(result);
		} catch (Exception e) {
			// Reached when the response is not JSON or has no integer responseStatusCode; the
			// exception message goes back as an ERROR.
			e.printStackTrace();
			PluginResult result = new PluginResult(PluginResult.Status.ERROR,
					SocialJsonUtil.toJSONObject(plugin.cordova.getActivity(), -1, e.getMessage(), null));
			callback.sendPluginResult(result);
		}
	}
}
