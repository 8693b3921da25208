/*
 * HTTP callback for gold info that posts message 0 with the parsed CrmGoldInfo to the activity's
 * coupon handler, or message 100000 when parsing yields null. Each path first resolves either the
 * live response with mode 2 or, as a fallback, a null body with mode 1.
 */
package com.bellelor.android.phhs.ui;

import android.os.Message;

import com.smart.sdk.android.http.exception.HttpException;
import com.smart.sdk.android.http.net.HttpResponseCallback;
import com.bellelor.android.phhs.vo.CrmGoldInfo;

import app.client.AppDataService;

class DetailInfoCallback implements HttpResponseCallback {
	
	final HomeActivity activity;
	
	DetailInfoCallback(HomeActivity _activity)
	{
		activity = _activity;
	}

	@Override
	public void onSuccess(String result) {
		// Mode 2 resolves the response text; a nonzero status falls through to the mode 1 attempt
		// below.
		String[] res = AppDataService.getInstance().resolveKGold(activity.activity, result, 2);
		if (Integer.valueOf(res[0]) == 0){
			CrmGoldInfo info = AppDataService.getInstance().parseWrapper(res[1]);
			if (info != null){
				Message msg = new Message();
				msg.what = 0;
				msg.obj = info;
				activity.couponHandler.sendMessage(msg);
			} else {
				Message msg = new Message();
				msg.what = 100000;
				activity.couponHandler.sendMessage(msg);
			}
		} else {
			// Second attempt with a null body and mode 1; if this status is also nonzero, no
			// message is sent at all.
			String[] res1 = AppDataService.getInstance().resolveKGold(activity.activity, null, 1);
			if (Integer.valueOf(res1[0]) == 0){
				CrmGoldInfo info = AppDataService.getInstance().parseWrapper(res1[1]);
				if (info != null){
					Message msg = new Message();
					msg.what = 0;
					msg.obj = info;
					activity.couponHandler.sendMessage(msg);
				} else {
					Message msg = new Message();
					msg.what = 100000;
					activity.couponHandler.sendMessage(msg);
				}
			}
		}
		
	}

	@Override
	public void onFailure(HttpException e) {
		// On failure it goes straight to the mode 1 resolve without any response text; a nonzero
		// status again sends nothing.
		String[] res = AppDataService.getInstance().resolveKGold(activity.activity, null, 1);
		if (Integer.valueOf(res[0]) == 0){
			CrmGoldInfo info = AppDataService.getInstance().parseWrapper(res[1]);
			if (info != null){
				Message msg = new Message();
				msg.what = 0;
				msg.obj = info;
				activity.couponHandler.sendMessage(msg);
			} else {
				Message msg = new Message();
				msg.what = 100000;
				activity.couponHandler.sendMessage(msg);
			}
		}
		
	}

}
