/*
 * User profile record with account, contact, birthday, message count, push and membership fields.
 * Only token, nickname and birthday have getters, while toString prints all fifteen fields.
 */
package com.bellelor.android.phhs.vo;

public class UserProfile {

	private String userId;
	private String token;
	private Integer accountType;
	private String nickname;
	private String avatar;
	private String gender;
	/**
	 * Birth data is held twice, birthYear as an Integer and birthday as a String, and this class
	 * keeps no link between them.
	 */
	private Integer birthYear;
	private String birthday;
	private Integer messageCount;
	private Integer unreadCount;
	private boolean acceptPush;
	private String phone;
	private String email;
	private Integer cityId;
	private boolean member;

	@Override
	public String toString() {
		return "MobiletMetaResponse [id=" + userId + ", token=" + token + ", type=" + accountType + ", nickname=" + nickname + ", photo="
				+ avatar + ", gender=" + gender + ", byear=" + birthYear + ", birthday=" + birthday + ", msgs=" + messageCount + ", unread="
				+ unreadCount + ", accptPush=" + acceptPush + ", phone=" + phone + ", email=" + email + ", cityId=" + cityId + ", isMember=" + member
				+ "]";
	}

	public String getToken() {
		return token;
	}

	public String getNickname() {
		return nickname;
	}

	public String getBirthday() {
		return birthday;
	}

}
