// Stand-in for the Sina Weibo SDK 2.x WeiboMultiMessage: a share with text and picture.
package com.sina.weibo.sdk.api;

public class WeiboMultiMessage {
	public TextObject textObject;
	public ImageObject imageObject;
}
