/*
 * Mutable product record with an id, a name, a quantity and a nested StoreDetail; quantity can be
 * set but has no getter.
 */
package com.bellelor.android.phhs.vo;

public class ProductItem {

	private Integer productId;
	private String productName;
	private Integer quantity;
	/**
	 * The detail is held by reference, so getDetail returns the same StoreDetail instance that
	 * setDetail stored.
	 */
	private StoreDetail detail;

	public Integer getProductId() {
		return productId;
	}

	public void setProductId(Integer productId) {
		this.productId = productId;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public String getProductName() {
		return productName;
	}

	public void setQuantity(Integer quantity) {
		this.quantity = quantity;
	}

	public StoreDetail getDetail() {
		return detail;
	}

	public void setDetail(StoreDetail detail) {
		this.detail = detail;
	}
}
