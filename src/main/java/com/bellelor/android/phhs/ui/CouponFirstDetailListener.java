/*
 * Click listener that resolves the action attached to the home data's splash entry and runs it
 * through AppDataService with a detail title and the value 1.
 */
package com.bellelor.android.phhs.ui;

import android.view.View;

import org.json.JSONObject;

import app.client.AppDataService;
import com.bellelor.android.phhs.vo.ActionParams;

class CouponFirstDetailListener implements View.OnClickListener {

	final CouponMainActivity activity;

	CouponFirstDetailListener(CouponMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// 详情
		JSONObject json = AppDataService.getInstance().getActionObject(AppDataService.getInstance().home.getSplash());
		// A null action leaves the click doing nothing.
		if (json != null) {
			AppDataService.getInstance().handleAction(activity.context, json, new ActionParams(false, "详情", Integer.valueOf(1)));
		}
	}
}
