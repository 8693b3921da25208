// Stand-in for the Sina Weibo SDK 2.x RequestListener: the outcome of an AsyncWeiboRunner call.
package com.sina.weibo.sdk.net;

import com.sina.weibo.sdk.exception.WeiboException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public interface RequestListener {
	void onComplete(String response);
	void onComplete4binary(ByteArrayOutputStream responseOS);
	void onIOException(IOException e);
	void onError(WeiboException e);
}
