// Stand-in for the Sina Weibo SDK 2.x WeiboAuth (Weibo sign-in): cancelled unless a test gave the next answer.
package com.sina.weibo.sdk.auth;

import android.content.Context;
import android.os.Bundle;

public class WeiboAuth {
	private static Bundle next;

	/** Test hook: the next sign-in completes with these values (String uid, access_token, expires_in in seconds). */
	public static synchronized void nextAuthorize(Bundle values) {
		next = values;
	}

	public WeiboAuth(Context context, String appKey, String redirectUri, String scope) {
	}

	public void anthorize(WeiboAuthListener listener) {
		Bundle values;
		synchronized (WeiboAuth.class) {
			values = next;
			next = null;
		}
		if (values == null)
			listener.onCancel();
		else
			listener.onComplete(values);
	}
}
