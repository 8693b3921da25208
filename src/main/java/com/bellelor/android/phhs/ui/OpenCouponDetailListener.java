/*
 * Opens CouponDetailActivity for the coupon at a fixed list position. The coupon is passed as JSON
 * text in the "coupon" extra and is read from the list at click time.
 */
package com.bellelor.android.phhs.ui;

import android.content.Intent;
import android.view.View;

import app.client.CouponService;

class OpenCouponDetailListener implements View.OnClickListener {

	final CouponMainActivity activity;
	final int position;

	OpenCouponDetailListener(CouponMainActivity activity, int position) {
		this.activity = activity;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		// 转到卷详情页面
		Intent intent = new Intent(activity.activity, CouponDetailActivity.class);
		intent.putExtra("coupon", CouponService.getInstance().couponToJson(activity.coupons.get(position)).toString());
		activity.startActivity(intent);
	}
}
