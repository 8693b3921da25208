package com.bellelor.android.phhs.vo;

/**
 * The /smscode answer as UserApi reads it with Gson: whether the code was sent, or the captcha
 * image to show first (success and sent are both false then).
 */
public class SmsCodeInfo {

	private boolean success;
	private boolean sent;
	private String imageUrl;
	private String message;

	public boolean isSuccess() {
		return success;
	}

	public boolean isSent() {
		return sent;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	/** The captcha image: the same address as getImageUrl, which ImageUtil.getHttpBitmap fetches. */
	public String getCodeImage() {
		return imageUrl;
	}

	public String getMessage() {
		return message;
	}
}
