/*
 * Starts Sina Weibo authorization through WeiboAuth's own anthorize call instead of an SsoHandler,
 * using the app key and redirect URI from ServiceInfo with scope "all". The anonymous listener
 * sends SINA_WEIBO_SERVICE what 1 on cancel, 2 with the result Bundle on completion, and 3 with
 * the error text on failure. These are the same codes WeiboSSOAct uses, and the listener finishes
 * the activity after each one.
 */
package com.hp.smartmobile.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;

import com.hp.smartmobile.IServiceLocator;
import com.hp.smartmobile.SmartMobile;
import com.hp.smartmobile.domain.ServiceInfo;
import com.hp.smartmobile.service.IResourceManager;
import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;

public class WeiboWebAct extends Activity { 

	@Override 
	protected void onCreate(Bundle savedInstanceState) { 
		super.onCreate(savedInstanceState); 
		authroize();
	}

	private void authroize()
	{
		IServiceLocator locator = SmartMobile.singleton().getServiceLocator();
		IResourceManager rm = (IResourceManager)locator.lookupService("RESOURCE_SERVICE");
		ServiceInfo info = rm.getServiceInfo();
		new WeiboAuth(this,info.getSinaWeiboAppKey(), info.getSinaWeiboRedirectUri(), "all").anthorize(new WeiboAuthListener() {

			@Override
			public void onCancel() {
				Message msg = Message.obtain();
				msg.what = 1;
				// The lookup result is used without a null check, so SINA_WEIBO_SERVICE must be
				// registered before any of these callbacks runs.
				SmartMobile.singleton().getServiceLocator().lookupService("SINA_WEIBO_SERVICE").sendMessage(msg);
				
				
				finish();
			}

			@Override
			public void onComplete(Bundle values) {
				Message msg = Message.obtain();
				msg.what = 2;
				msg.obj = values;
				SmartMobile.singleton().getServiceLocator().lookupService("SINA_WEIBO_SERVICE").sendMessage(msg);
				
				finish();
				
			}

			@Override
			public void onWeiboException(WeiboException e) {
				Message msg = Message.obtain();
				msg.what = 3;
				msg.obj = e.getMessage();
				SmartMobile.singleton().getServiceLocator().lookupService("SINA_WEIBO_SERVICE").sendMessage(msg);
				finish();
			}
			
		});
	}
	
}
