// Stand-in for the Sina Weibo SDK 2.x SendMessageToWeiboRequest: a single-object share request.
package com.sina.weibo.sdk.api.share;

import com.sina.weibo.sdk.api.WeiboMessage;

public class SendMessageToWeiboRequest extends BaseRequest {
	public WeiboMessage message;
}
