/*
 * Groups the coupons offered in one daypart with its id, its label, and start and end times kept
 * as strings; toString leaves out the coupon list.
 */
package com.bellelor.android.phhs.vo;

import java.util.List;

/**
 * a slot of daypart
 * 
 */
public class DaypartSlot {

	private List<Coupon> coupons;
	private Long daypartId;
	private String startTime;
	private String endTime;
	private String label;

	public List<Coupon> getCoupons() {
		return coupons;
	}

	public void setCoupons(List<Coupon> coupons) {
		this.coupons = coupons;
	}

	@Override
	public String toString() {
		return "Daypart [,id:=" + daypartId + ",start=" + startTime + ",end=" + endTime + ",label:" + label + "]";
	}

}
