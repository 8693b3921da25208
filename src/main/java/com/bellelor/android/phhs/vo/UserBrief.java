/*
 * Compact user identity built through its constructor from an id, a token, a type and a photo URL.
 * hasNickname is never assigned in this class, so it stays false.
 */
package com.bellelor.android.phhs.vo;

public class UserBrief {

	private Long userId;
	private String token;
	private String type;
	private boolean hasNickname;
	private String photoUrl;

	/**
	 * type is kept only for toString, as it has no getter.
	 */
	public UserBrief(Long userId, String token, String type, String photoUrl) {
		this.userId = userId;
		this.token = token;
		this.type = type;
		this.photoUrl = photoUrl;
	}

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
