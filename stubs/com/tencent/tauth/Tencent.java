// Stand-in for the Tencent open SDK's Tencent (QQ sign-in and share): cancelled unless a test gave the next answer.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.tencent.connect.auth.QQToken;
import com.tencent.open.utils.SystemUtils;

import org.json.JSONObject;

public class Tencent {
	private static JSONObject nextLogin;
	private static JSONObject nextShare;
	private final QQToken token;

	/** Test hook: the next login completes with these values (access_token, expires_in, openid). */
	public static synchronized void nextLogin(JSONObject values) {
		nextLogin = values;
	}

	/** Test hook: the next share to QQ or Qzone completes with these values. */
	public static synchronized void nextShare(JSONObject values) {
		nextShare = values;
	}

	private Tencent(String appId) {
		token = new QQToken(appId);
	}

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent(appId);
	}

	public void login(Activity activity, String scope, IUiListener listener) {
		JSONObject values;
		synchronized (Tencent.class) {
			values = nextLogin;
			nextLogin = null;
		}
		answer(values, listener);
	}

	public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
		answer(takeShare(), listener);
	}

	public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
		answer(takeShare(), listener);
	}

	private static synchronized JSONObject takeShare() {
		JSONObject values = nextShare;
		nextShare = null;
		return values;
	}

	private static void answer(JSONObject values, IUiListener listener) {
		if (values == null)
			listener.onCancel();
		else
			listener.onComplete(values);
	}

	public void logout(Context context) {
		token.accessToken = null;
		token.openId = null;
	}

	public void setAccessToken(String accessToken, String expiresIn) {
		token.accessToken = accessToken;
	}

	public void setOpenId(String openId) {
		token.openId = openId;
	}

	public QQToken getQQToken() {
		return token;
	}

	public boolean isSupportSSOLogin(Activity activity) {
		return SystemUtils.checkMobileQQ(activity);
	}
}
