// Stand-in for the Sina Weibo SDK 2.x WeiboParameters: the named values of one request.
package com.sina.weibo.sdk.auth;

import java.util.LinkedHashMap;

public class WeiboParameters extends LinkedHashMap<String, String> {
	public void add(String key, String value) {
		put(key, value);
	}
}
