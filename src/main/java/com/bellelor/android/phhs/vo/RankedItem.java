/*
 * Read-only ranked entry with an item's rank, id and name; with no setters or constructor
 * arguments, all three start null.
 */
package com.bellelor.android.phhs.vo;

public class RankedItem {

	private Integer rank;
	private Long itemId;
	private String itemName;

	public Integer getRank() {
		return rank;
	}

	public Long getItemId() {
		return itemId;
	}

	public String getItemName() {
		return itemName;
	}

}
