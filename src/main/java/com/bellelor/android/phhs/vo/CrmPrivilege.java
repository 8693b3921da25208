/*
 * Read-only privilege entry with a string code and an integer level; toString prints only the
 * code.
 */
package com.bellelor.android.phhs.vo;

public class CrmPrivilege {

	private String code;

	private Integer level;

	public String getCode() {
		return code;
	}

	public Integer getLevel() {
		return level;
	}

	@Override
	public String toString() {
		return "CrmPri [code" + code + "]";
	}

}
