/*
 * Declares what a social-platform integration offers: login, share, follow, bind, unbind and a
 * bound check, each reporting its outcome through a CallbackListener with a code, a message and
 * JSON extras.
 */
package com.hp.smartmobile.service;

import android.app.Activity;

import com.tencent.mm.sdk.modelbase.BaseResp;

import org.json.JSONObject;

public interface ISocialService {
	public interface CallbackListener {
		public void onSuccess();
		public void onSuccess(int code, String showMsg, JSONObject extra);
		public void onFail(int errorCode, String errorMsg, JSONObject extra);
	};
	
	public void login(CallbackListener listener, Activity context, JSONObject params);
	public void share(String shareTitle, String shareContent, Integer actiontype, Activity context, JSONObject params, CallbackListener listener);
	public void follow(String account, CallbackListener listener);
	public void bind(CallbackListener listener, Activity context);
	public void unbind(CallbackListener listener, JSONObject params);
	public void isBound(CallbackListener listener, Activity context, JSONObject values);
	/**
	 * Accepts a BaseResp from the imported SDK, letting the code that receives SDK responses hand
	 * them on to this service.
	 */
	public void onResp(BaseResp resp);
}
