// Stand-in for the Sina Weibo SDK 2.x BaseRequest: a share request sent to the Weibo client.
package com.sina.weibo.sdk.api.share;

public abstract class BaseRequest {
	public String transaction;
}
