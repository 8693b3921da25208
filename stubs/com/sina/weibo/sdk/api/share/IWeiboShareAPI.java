// Stand-in for the Sina Weibo SDK 2.x IWeiboShareAPI: sharing through the installed Weibo client.
package com.sina.weibo.sdk.api.share;

import android.content.Intent;

public interface IWeiboShareAPI {
	boolean isWeiboAppInstalled();
	boolean isWeiboAppSupportAPI();
	int getWeiboAppSupportAPI();
	boolean registerApp();
	boolean sendRequest(BaseRequest request);
	boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response handler);
}
