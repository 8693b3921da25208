/*
 * Runs Sina Weibo single sign-on in a bare activity and reports the outcome to the service
 * registered as SINA_WEIBO_SERVICE. onCreate reads the app key and redirect URI from the resource
 * manager's ServiceInfo, builds a WeiboAuth with scope "all", and starts SsoHandler.authorize with
 * this activity as listener. onActivityResult forwards the client's result to that same
 * SsoHandler, which then calls one of the three listener methods. Each method posts a message
 * (what 1 for cancel, 2 with the result Bundle for completion, 3 with the error text for failure)
 * and finishes the activity.
 */
package com.hp.smartmobile.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import com.hp.smartmobile.IServiceLocator;
import com.hp.smartmobile.SmartMobile;
import com.hp.smartmobile.domain.ServiceInfo;
import com.hp.smartmobile.service.IResourceManager;
import com.hp.smartmobile.service.SmartMobileService;
import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;

public class WeiboSSOAct extends Activity   implements WeiboAuthListener {
	
    private WeiboAuth mWeiboAuth;
    /**
     * Kept as a field because onActivityResult must return the client's result to the same handler
     * that started authorize.
     */
    private SsoHandler mSsoHandler;
	
	@Override 
    protected void onCreate(Bundle savedInstanceState) { 
        super.onCreate(savedInstanceState); 
        
		// get service info
        IServiceLocator locator = SmartMobile.singleton().getServiceLocator();
		IResourceManager rm = (IResourceManager)locator.lookupService("RESOURCE_SERVICE");
		ServiceInfo info = rm.getServiceInfo();
			
		//creat weibo 
		mWeiboAuth = new WeiboAuth(this,info.getSinaWeiboAppKey(), info.getSinaWeiboRedirectUri(), "all");
		mSsoHandler = new SsoHandler(WeiboSSOAct.this, mWeiboAuth); 
		// This activity is the listener, so the SDK reports back through onCancel, onComplete or
		// onWeiboException.
		mSsoHandler.authorize(this);   
	}

	@Override
	public void onCancel() {
		SmartMobileService service = (SmartMobileService)SmartMobile.singleton().getServiceLocator().lookupService("SINA_WEIBO_SERVICE");
		// If no service is registered, the outcome is dropped, but the activity still finishes.
		// The other two callbacks follow the same rule.
		if (service != null)
		{
		    Message weiboMsg = Message.obtain();
		    weiboMsg.what = 1;
		    service.sendMessage(weiboMsg);
		    
		}
		finish();
	}

	@Override
	public void onComplete(Bundle values) {
		SmartMobileService service = (SmartMobileService)SmartMobile.singleton().getServiceLocator().lookupService("SINA_WEIBO_SERVICE");
		if (service != null)
		{
		    Message weiboMsg = Message.obtain();
		    weiboMsg.what = 2;
		    // The SDK's Bundle is passed on unread for the service to parse.
		    weiboMsg.obj = values;
		    service.sendMessage(weiboMsg);
		    
		}
		finish();
	}

	@Override
	public void onWeiboException(WeiboException e) {
		SmartMobileService service = (SmartMobileService)SmartMobile.singleton().getServiceLocator().lookupService("SINA_WEIBO_SERVICE");
		if (service != null)
		{
		    Message weiboMsg = Message.obtain();
		    weiboMsg.what = 3;
		    weiboMsg.obj = e.getMessage();
		    service.sendMessage(weiboMsg);	    
		}
		finish();
	}
	
	 @Override
	 protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	        super.onActivityResult(requestCode, resultCode, data);
	        super.onActivityResult(requestCode, resultCode, data);

	        // hand the SSO result back to the handler
	        if (mSsoHandler != null) {
	            mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
	        }
	    }


}
