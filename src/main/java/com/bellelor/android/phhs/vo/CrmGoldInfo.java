/*
 * Holds valid and validTill as boxed Longs; only valid has a getter, and both appear in toString.
 */
package com.bellelor.android.phhs.vo;

public class CrmGoldInfo {

	private Long valid;
	private Long validTill;

	public Long getValid() {
		return valid;
	}

	@Override
	public String toString() {
		return "CrmGold [valid" + valid + ",validTill" + validTill + "]";
	}

}
