// Stand-in for the Sina Weibo SDK 2.x WeiboException: the failure a Weibo call reports.
package com.sina.weibo.sdk.exception;

public class WeiboException extends Exception {
	public WeiboException(String message) {
		super(message);
	}
}
