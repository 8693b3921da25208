package com.bellelor.brandphhs.wifi.ui;

import android.os.Message;

import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * Maps the outcome of the SMS request to handler codes: 1 for a success toast, 2 for a failure
 * toast. A binary result posts nothing.
 */
class PasswordRequestCallback implements RequestListener {

	final PasswordRequestClickListener owner;
	
	PasswordRequestCallback(PasswordRequestClickListener owner) {
		this.owner = owner;
	}

	@Override
	public void onIOException(IOException e) {
		Message msg = new Message();
		msg.what = 2;
		owner.act.handler.sendMessage(msg);
	}

	@Override
	public void onError(WeiboException e) {
		Message msg = new Message();
		msg.what = 2;
		// Posting through act.handler shows the toast on the handler's thread, whichever thread
		// calls back.
		owner.act.handler.sendMessage(msg);
	}


	@Override
	public void onComplete4binary(ByteArrayOutputStream responseOS) {
		
	}


	@Override
	public void onComplete(String result) {
		Message msg = new Message();
		// Any response body counts as success here.
		msg.what = 1;
		owner.act.handler.sendMessage(msg);
	}

}
