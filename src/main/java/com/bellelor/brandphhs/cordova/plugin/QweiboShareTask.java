/*
 * Runnable that shares a title and text through the service registered as "TENCENT_WEIBO_SERVICE".
 * It passes the options object through unchanged, along with the Social plugin's Activity, and
 * hands over a ShareWeiboCallback that replies through this task's callback context.
 */
package com.bellelor.brandphhs.cordova.plugin;

import com.hp.smartmobile.IServiceLocator;
import com.hp.smartmobile.service.ISocialService;

import org.apache.cordova.CallbackContext;
import org.json.JSONObject;

class QweiboShareTask implements Runnable {
	QweiboShareTask(Social that, IServiceLocator serviceLocator, String title, String text, JSONObject options,
			CallbackContext callback) {
		this.social = that;
		this.locator = serviceLocator;
		this.title = title;
		this.text = text;
		this.params = options;
		this.context = callback;
	}
	final Social social;
	
	final IServiceLocator locator;
	
	final String title;
	
	final String text;
	
	final JSONObject params;
	
	final CallbackContext context;
	
	/**
	 * The share type is fixed at 3 and passed to the service as is.
	 */
	@Override
	public void run() {
		// 分享的类型
		int shareType = 3;
		// 取得服务
		ISocialService service = (ISocialService) locator.lookupService("TENCENT_WEIBO_SERVICE");
		// Without the service nothing is shared and no result is sent to the callback context.
		if (null == service) {
			return;
		}
		// 弹出分享的界面
		service.share(title, text, shareType, social.cordova.getActivity(), params, new ShareWeiboCallback(this));
	}

}
