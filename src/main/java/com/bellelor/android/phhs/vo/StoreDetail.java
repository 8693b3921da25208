/*
 * Read-only store record with a name, sort order, id and address; with no setters or constructor,
 * every field starts null.
 */
package com.bellelor.android.phhs.vo;

public class StoreDetail {

	private String storeName;
	private Integer sortOrder;
	private Long storeId;
	private String address;

	public String getStoreName() {
		return storeName;
	}

	public Integer getSortOrder() {
		return sortOrder;
	}

	public Long getStoreId() {
		return storeId;
	}

	public String getAddress() {
		return address;
	}
}
