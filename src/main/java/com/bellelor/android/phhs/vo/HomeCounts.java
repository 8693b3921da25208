package com.bellelor.android.phhs.vo;

/**
 * The counts of the home's order summary. AppDataService fills each value under one name and
 * HomeActivity reads it under another.
 */
public class HomeCounts {

	private int orderNum;
	private int productNum;
	private RankedItem deliveryOrder;

	public void setOrderNum(int orderNum) {
		this.orderNum = orderNum;
	}

	public int getUnreadCount() {
		return orderNum;
	}

	public void setProductNum(int productNum) {
		this.productNum = productNum;
	}

	public int getMessageCount() {
		return productNum;
	}

	public void setDeliveryOrder(RankedItem deliveryOrder) {
		this.deliveryOrder = deliveryOrder;
	}

	public RankedItem getTimedCoupon() {
		return deliveryOrder;
	}
}
