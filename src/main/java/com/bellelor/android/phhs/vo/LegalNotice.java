/*
 * Carries a single user agent string, read-only here and printed by toString.
 */
package com.bellelor.android.phhs.vo;

public class LegalNotice {

	private String userAgent;

	public String getUserAgent() {
		return userAgent;
	}

	@Override
	public String toString() {
		return "CommonLaw [ua=" + userAgent + "]";
	}

}
