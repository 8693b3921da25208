/*
 * Holds total and unread message counts as boxed Integers; only unread has a getter, and both
 * appear in toString.
 */
package com.bellelor.android.phhs.vo;

public class MessageCount {

	private Integer total;
	private Integer unread;

	public Integer getUnread() {
		return unread;
	}

	@Override
	public String toString() {
		return "UserMsgCount [total=" + total + ", unread=" + unread + "]";
	}

}
