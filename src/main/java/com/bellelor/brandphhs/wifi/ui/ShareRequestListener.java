package com.bellelor.brandphhs.wifi.ui;

import android.os.Message;

import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * Reports the result of a Weibo request to the handler reached through the owner: what 4
 * (connected) on completion, what 5 (failure toast) on a Weibo or I/O error.
 */
class ShareRequestListener implements RequestListener{
	final WifiResultHandler owner;
	
	ShareRequestListener(WifiResultHandler owner) {
		this.owner = owner;
	}

	@Override
	public void onIOException(IOException arg0) {
		Message msg = new Message();
		msg.what = 5;
		owner.act.handler.sendMessage(msg);
	}

	@Override
	public void onError(WeiboException arg0) {
		Message msg = new Message();
		msg.what = 5;
		owner.act.handler.sendMessage(msg);
	}

	@Override
	public void onComplete4binary(ByteArrayOutputStream arg0) {
		
	}

	@Override
	public void onComplete(String arg0) {
		Message msg = new Message();
		msg.what = 4;
		owner.act.handler.sendMessage(msg);
		
	}

}
