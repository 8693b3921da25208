/*
 * Pairs a HomeCounts page with a single ProductItem; both are plain references that stay null
 * until their setters are called.
 */
package com.bellelor.android.phhs.vo;

public class HomeResponse {

	private HomeCounts page;
	private ProductItem product;

	public HomeCounts getPage() {
		return page;
	}

	public void setPage(HomeCounts page) {
		this.page = page;
	}

	public ProductItem getProduct() {
		return product;
	}

	public void setProduct(ProductItem product) {
		this.product = product;
	}

}
