/*
 * Carries a single result string, read-only here and printed by toString.
 */
package com.bellelor.android.phhs.vo;

public class UserPhoneVerifyResult {

	private String result;

	public String getResult() {
		return result;
	}

	@Override
	public String toString() {
		return "UserPhoneVerify [result=" + result + "]";
	}
}
