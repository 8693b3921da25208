package com.bellelor.android.phhs.vo;

public class UserBrief {

	private Long userId;
	private String token;
	/**
	 * type and hasNickname have no getters and show up only in toString.
	 */
	private String type;
	private boolean hasNickname;
	private String photoUrl;

	public Long getUserId() {
		return userId;
	}

	public String getToken() {
		return token;
	}

	public String getPhotoUrl() {
		return photoUrl;
	}

	@Override
	public String toString() {
		return "City [id=" + userId + ", token=" + token + ", type=" + type + ", nickname=" + hasNickname + "]";
	}
}
