// Stand-in for the Sina Weibo SDK 2.x SsoHandler: no Weibo client signs in here, so WeiboAuth answers.
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;

import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.auth.WeiboAuthListener;

public class SsoHandler {
	private final WeiboAuth auth;

	public SsoHandler(Activity activity, WeiboAuth auth) {
		this.auth = auth;
	}

	public void authorize(WeiboAuthListener listener) {
		auth.anthorize(listener);
	}

	/** authorize has already answered; no client activity returns a result. */
	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
	}
}
