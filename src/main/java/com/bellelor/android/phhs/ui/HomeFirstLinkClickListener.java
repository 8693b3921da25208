package com.bellelor.android.phhs.ui;

import android.view.View;

import org.json.JSONObject;

import com.bellelor.android.phhs.ui.Services.DataService;
import com.bellelor.android.phhs.vo.ActionParams;

class HomeFirstLinkClickListener implements View.OnClickListener {

	final HomeActivity activity;

	HomeFirstLinkClickListener(HomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		try {
			// No login is needed. A null action object ignores the click. Index 1 is passed,
			// unlike the third and fourth links.
			JSONObject json = DataService.getInstance().getActionObject(activity.bannerData.getFirstLink());
			if (json != null) {
				DataService.getInstance().handleAction(activity.activity, json, new ActionParams(false, "详情", Integer.valueOf(1)));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
