// Stand-in for the Sina Weibo SDK 2.x WeiboMessage: a share with one media object.
package com.sina.weibo.sdk.api;

public class WeiboMessage {
	public BaseMediaObject mediaObject;
}
