/*
 * Handles the coupon-list HTTP request for CouponMainActivity. Both outcomes go through
 * CouponService.parseCoupons: failure passes a null body with mode 1, and success passes the
 * response with mode 2. When status[0] is "0", the payload in status[1] is parsed into dayparts,
 * filtered for currentTab, stored on the activity and signalled to couponHandler with what 0. Any
 * other status sends what 100000.
 */
package com.bellelor.android.phhs.ui;

import android.os.Message;

import app.client.CouponService;

import com.smart.sdk.android.http.exception.HttpException;
import com.smart.sdk.android.http.net.HttpResponseCallback;

class CouponMainHttpCallback implements HttpResponseCallback {

	final CouponMainActivity activity;

	CouponMainHttpCallback(CouponMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFailure(HttpException e) {
		// Even on a network failure, the list is rebuilt whenever parseCoupons returns status 0
		// for the null body.
		String status[] = CouponService.getInstance().parseCoupons(
				activity.context, null, 1,
				activity.currentTab);
		// Integer.valueOf throws NumberFormatException if status[0] is not numeric, and in that
		// case couponHandler gets no message at all.
		if (Integer.valueOf(status[0]) == 0) {
			activity.couponRecords = CouponService.getInstance().parseDayparts(
					activity.context, status[1]);
			activity.coupons = CouponService.getInstance().filterCoupons(
					activity.couponRecords, null, activity.currentTab);
			// couponRecords and coupons are assigned before the message is sent, so the handler
			// sees the new lists when it refreshes the adapter.
			Message msg = new Message();
			msg.what = 0;
			activity.couponHandler.sendMessage(msg);

		} else {

			Message msg = new Message();
			// 100000 is the error code; CouponMainMessageHandler answers it with a retry toast.
			msg.what = 100000;
			activity.couponHandler.sendMessage(msg);

		}

	}

	@Override
	public void onSuccess(String response) {
		String status[] = CouponService.getInstance().parseCoupons(
				activity.context, response, 2, activity.currentTab);

		if (Integer.valueOf(status[0]) == 0) {

			activity.couponRecords = CouponService.getInstance().parseDayparts(
					activity.context, status[1]);
			activity.coupons = CouponService.getInstance().filterCoupons(
					activity.couponRecords, null, activity.currentTab);

			Message msg = new Message();
			msg.what = 0;
			activity.couponHandler.sendMessage(msg);

		} else {

			Message msg = new Message();
			msg.what = 100000;
			activity.couponHandler.sendMessage(msg);

		}

	}
}
