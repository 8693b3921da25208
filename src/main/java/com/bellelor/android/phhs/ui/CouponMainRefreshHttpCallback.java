/*
 * Handles the coupon-category HTTP request. Failure passes a null body with mode 1 to
 * CouponService.parseCouponCategories, and success passes the response with mode 2. Status "0"
 * means status[1] is parsed into activity.categories and messageHandler gets what 0; any other
 * status sends what 100000.
 */
package com.bellelor.android.phhs.ui;

import android.os.Message;

import app.client.CouponService;

import com.smart.sdk.android.http.exception.HttpException;
import com.smart.sdk.android.http.net.HttpResponseCallback;

class CouponMainRefreshHttpCallback implements HttpResponseCallback {

	final CouponMainActivity activity;

	CouponMainRefreshHttpCallback(CouponMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFailure(HttpException e) {
		String status[] = CouponService.getInstance().parseCouponCategories(
				activity.context, null, 1);
		if (Integer.valueOf(status[0]) == 0) {
			// categories is replaced before the message is sent, so the handler reads the new
			// list.
			activity.categories = CouponService.getInstance().parseCategories(
					activity.context, status[1]);
			Message msg = new Message();
			msg.what = 0;
			activity.messageHandler.sendMessage(msg);

		} else {
			// On an error status, activity.categories keeps its previous value.
			Message msg = new Message();
			msg.what = 100000;
			activity.messageHandler.sendMessage(msg);
		}
	}

	@Override
	public void onSuccess(String response) {
		String status[] = CouponService.getInstance().parseCouponCategories(
				activity.context, response, 2);
		if (Integer.valueOf(status[0]) == 0) {
			activity.categories = CouponService.getInstance().parseCategories(
					activity.context, status[1]);
			Message msg = new Message();
			msg.what = 0;
			activity.messageHandler.sendMessage(msg);
		} else {
			Message msg = new Message();
			msg.what = 100000;
			activity.messageHandler.sendMessage(msg);
		}

	}

}
