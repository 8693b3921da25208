/*
 * Shares text and an optional image through the installed Sina Weibo client and reports the result
 * to SINA_WEIBO_SERVICE. onCreate reads share_content and share_image from the intent extras. If
 * no client is installed, it posts SHARE_EXCEPTION and finishes. On a fresh start, shareWeibo
 * registers the app and sends a multi-message request when the client's API level is at least
 * 10351; otherwise it sends a single-message request holding either the image or the text.
 * handleWeiboResponse, called from onNewIntent or after recreation, routes the client's answer to
 * onResponse. onResponse maps error codes 0, 1 and 2 to complete, cancel and exception messages,
 * then finishes.
 */
package com.hp.smartmobile.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import com.hp.smartmobile.BitmapUtil;
import com.hp.smartmobile.IServiceLocator;
import com.hp.smartmobile.SmartMobile;
import com.hp.smartmobile.domain.ServiceInfo;
import com.hp.smartmobile.service.IResourceManager;
import com.hp.smartmobile.service.SmartMobileService;
import com.hp.smartmobile.service.impl.SinaWeiboService;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMessage;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;

import java.io.IOException;

public class WeiboShareAct extends Activity implements IWeiboHandler.Response{

	/**
	 * Used as both the width and the height of the scaled share image.
	 */
	private static final int THUMB_SIZE = 150;

	private IWeiboShareAPI weiboAPI;

	/**
	 * Both stay null when the intent has no extras or a key is absent.
	 */
	private String content;
	private String imagePath;

	@Override 
	protected void onCreate(Bundle savedInstanceState) { 
		super.onCreate(savedInstanceState); 

		// get service info
		IServiceLocator locator = SmartMobile.singleton().getServiceLocator();
		IResourceManager rm = (IResourceManager)locator.lookupService("RESOURCE_SERVICE");
		ServiceInfo info = rm.getServiceInfo();

		// creat weibo api
		weiboAPI = WeiboShareSDK.createWeiboAPI(this, info.getSinaWeiboAppKey());

		Bundle bundle = getIntent().getExtras();
		if (bundle != null)
		{
			content = bundle.getString("share_content");
			imagePath = bundle.getString("share_image");
		}

		// Without an installed client nothing is sent: the service gets SHARE_EXCEPTION with a
		// fixed text and the activity closes.
		if (!weiboAPI.isWeiboAppInstalled())
		{
			SmartMobileService service = (SmartMobileService)SmartMobile.singleton().getServiceLocator().lookupService("SINA_WEIBO_SERVICE");			
			if (service != null)
			{						
				Message weiboMsg = Message.obtain();
				    weiboMsg.what = SinaWeiboService.SHARE_EXCEPTION;
				    weiboMsg.obj = "No weibo client";
				    service.sendMessage(weiboMsg);
			}
			finish();
		}
		else
		{
			if (savedInstanceState != null)
			{
				// 当 Activity 被系统回收后，如果传入了Bundle对象，则需要先接收微博响应。
				weiboAPI.handleWeiboResponse(getIntent(), this);
			}
			else 
			{	
				// Only a fresh start sends a request, so a recreated activity does not share a
				// second time.
				shareWeibo(content, imagePath);
			}
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		// 接收微博客户端返回的分享结果。
		weiboAPI.handleWeiboResponse(intent, this);
	}

	private void sendMultiMessage(String content, String imagePath) {
		WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
		weiboMessage.textObject = getTextObj(content);
		// getImageObj returns null when the image cannot be read, and the multi-message then
		// carries only text.
		weiboMessage.imageObject = getImageObj(imagePath);

		SendMultiMessageToWeiboRequest weiboRequest = new SendMultiMessageToWeiboRequest();
		// The current time in milliseconds serves as the transaction id of each request.
		weiboRequest.transaction = String.valueOf(System.currentTimeMillis());
		weiboRequest.multiMessage = weiboMessage;
		weiboAPI.sendRequest(weiboRequest);
	}

	private void sendSingleMessage(String content, String imagePath) 
	{
		WeiboMessage weiboMessage = new WeiboMessage();
		// Text is set first and replaced by the image when a path is given. If the image fails to
		// load, the null check below puts the text back: a path that throws IOException yields
		// null, then getTextObj runs again.
		weiboMessage.mediaObject = getTextObj(content);
		if(imagePath !=null && imagePath.length() > 0)
		{
			weiboMessage.mediaObject = getImageObj(imagePath);
		}
		else if(content !=null && content.length() > 0)
		{
			weiboMessage.mediaObject = getTextObj(content);
		}
		if (weiboMessage.mediaObject == null)
		{
			weiboMessage.mediaObject = getTextObj(content);
		}

		SendMessageToWeiboRequest request = new SendMessageToWeiboRequest();
		request.transaction = String.valueOf(System.currentTimeMillis());
		request.message = weiboMessage;
		weiboAPI.sendRequest(request);
	}

	/**
	 * 创建文本消息对象。
	 * 
	 * @return 文本消息对象。
	 */
	private TextObject getTextObj(String content) {
		TextObject textObject = new TextObject();
		textObject.text = content;
		return textObject;
	}


	/**
	 * 创建图片消息对象。
	 * 
	 * @return 图片消息对象。
	 */
	private ImageObject getImageObj(String path) {
		ImageObject imageObject = new ImageObject();		
		try {
			imageObject.setImageObject(
					BitmapUtil.getScaledBitmap(path, THUMB_SIZE, THUMB_SIZE, WeiboShareAct.this));
		} catch (IOException e) {
			// Null tells callers the image could not be read.
			imageObject = null;
		}

		return imageObject;
	}

	/**
	 * 接收微博客户端返回的分享结果，并通知微博服务。
	 * 
	 * @param baseResponse 微博响应数据对象
	 */
	@Override
	public void onResponse(BaseResponse baseResponse) {

		SmartMobileService service = (SmartMobileService)SmartMobile.singleton().getServiceLocator().lookupService("SINA_WEIBO_SERVICE");

		// Any code other than 0, 1 or 2 sends no message, but the activity still finishes.
		switch (baseResponse.errCode) {
		case 0:			
			if (service != null)
			{
				Message weiboMsg = Message.obtain();
				weiboMsg.what = SinaWeiboService.SHARE_COMPLETE;
				service.sendMessage(weiboMsg);
			}
			break;
		case 1:
			if (service != null)
			{
				Message weiboMsg = Message.obtain();
				weiboMsg.what = SinaWeiboService.SHARE_CANCEL;
				service.sendMessage(weiboMsg);
			}
			break;
		case 2:
			if (service != null)
			{
				Message weiboMsg = Message.obtain();
				weiboMsg.what = SinaWeiboService.SHARE_EXCEPTION;
				// The client's error text is forwarded as msg.obj.
				weiboMsg.obj = baseResponse.errMsg;
				service.sendMessage(weiboMsg);
			}
			break;
		}
		finish();
	}

	private void shareWeibo(final String content, final String imagePath) {

		// register to weibo sdk
		weiboAPI.registerApp();

		// If the client reports no API support, nothing is sent, what = 6 is reported and the activity finishes.
		if (weiboAPI.isWeiboAppSupportAPI()) {
			int supportApi = weiboAPI.getWeiboAppSupportAPI();
			// API levels of 10351 or above get the text-plus-image request. A level of 10350 gets
			// a request with one media object.
			if (supportApi >= 10351 ) {
				sendMultiMessage(content, imagePath);
			} else {
				sendSingleMessage(content, imagePath);
			}
		} else {
			SmartMobileService service = (SmartMobileService)SmartMobile.singleton().getServiceLocator().lookupService("SINA_WEIBO_SERVICE");
			if (service != null)
			{
				Message weiboMsg = Message.obtain();
				weiboMsg.what = SinaWeiboService.SHARE_EXCEPTION;
				weiboMsg.obj = "Weibo client does not support API";
				service.sendMessage(weiboMsg);
			}
			finish();
		}
	}
}
