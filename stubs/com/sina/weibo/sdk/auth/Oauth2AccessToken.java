// Stand-in for the Sina Weibo SDK 2.x Oauth2AccessToken: uid, token and absolute expiry time (ms).
package com.sina.weibo.sdk.auth;

import android.os.Bundle;

public class Oauth2AccessToken {
	private String uid;
	private String token;
	private long expiresTime;

	/** Reads what an authorization answers: uid, access_token and expires_in (seconds from now). */
	public static Oauth2AccessToken parseAccessToken(Bundle values) {
		Oauth2AccessToken t = new Oauth2AccessToken();
		t.uid = values.getString("uid");
		t.token = values.getString("access_token");
		String expiresIn = values.getString("expires_in");
		if (expiresIn != null)
			t.expiresTime = System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000L;
		return t;
	}

	public boolean isSessionValid() {
		return token != null && token.length() > 0 && System.currentTimeMillis() < expiresTime;
	}

	public String getUid() { return uid; }
	public void setUid(String uid) { this.uid = uid; }
	public String getToken() { return token; }
	public void setToken(String token) { this.token = token; }
	public long getExpiresTime() { return expiresTime; }
	public void setExpiresTime(long expiresTime) { this.expiresTime = expiresTime; }
}
