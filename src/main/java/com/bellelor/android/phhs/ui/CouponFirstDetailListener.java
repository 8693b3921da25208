package com.bellelor.android.phhs.ui;

import android.view.View;

import org.json.JSONObject;

import com.bellelor.android.phhs.ui.Services.DataService;
import com.bellelor.android.phhs.vo.ActionParams;

class CouponFirstDetailListener implements View.OnClickListener {

	final CouponMainActivity activity;

	CouponFirstDetailListener(CouponMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// 详情
		JSONObject json = DataService.getInstance().getActionObject(DataService.getInstance().home.getFirstLink());
		// A null action object makes the click do nothing. Index 1 is passed here, and 2 for the
		// second link.
		if (json != null) {
			DataService.getInstance().handleAction(activity.context, json, new ActionParams(false, "详情", Integer.valueOf(1)));
		}
	}
}
