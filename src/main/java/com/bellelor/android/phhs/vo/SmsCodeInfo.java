package com.bellelor.android.phhs.vo;

/**
 * The /smscode answer as UserApi reads it with Gson: whether the code was sent, or the captcha
 * image to show first.
 */
public class SmsCodeInfo {

	private boolean sent;
	private String imageUrl;

	public boolean isSent() {
		return sent;
	}

	public String getImageUrl() {
		return imageUrl;
	}
}
