/*
 * Holds a single token string, read-only here and printed by toString.
 */
package com.bellelor.android.phhs.vo;

public class UserResetpwdResult {

	private String token;

	public String getToken() {
		return token;
	}

	@Override
	public String toString() {
		return "UserResetpwd [, token=" + token + "]";
	}
}
