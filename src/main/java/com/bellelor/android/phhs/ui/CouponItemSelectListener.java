/*
 * Selects the clicked category: it stores the category's id, refreshes the highlight, then filters
 * the coupon records by that id and the current tab.
 */
package com.bellelor.android.phhs.ui;

import android.view.View;

class CouponItemSelectListener implements View.OnClickListener {

	final CouponMainActivity activity;
	final CouponMainActivity.CategoryHolder holder;

	CouponItemSelectListener(CouponMainActivity activity, CouponMainActivity.CategoryHolder holder) {
		this.activity = activity;
		this.holder = holder;
	}

	@Override
	public void onClick(View v) {
		// The id is turned into text and parsed back, so a non-numeric id throws
		// NumberFormatException.
		activity.selectedCategoryId = Integer.valueOf(holder.category.getCategoryId() + "");
		activity.updateCategorySelection();
		activity.setCoupons(activity.couponRecords, Integer.valueOf(holder.category.getCategoryId() + ""), activity.currentTab.intValue());
	}
}
