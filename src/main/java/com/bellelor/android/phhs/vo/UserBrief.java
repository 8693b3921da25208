package com.bellelor.android.phhs.vo;

import com.google.gson.annotations.SerializedName;

public class UserBrief {

	@SerializedName("id")
	private Long userId;
	@SerializedName("name")
	private String token;
	/**
	 * type and hasNickname have no getters and show up only in toString.
	 */
	private String type;
	private boolean hasNickname;
	@SerializedName("data")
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
