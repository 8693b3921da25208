/*
 * Banner link for the splash entry. It resolves that entry's action and runs it through
 * AppDataService with a detail title and the value 1. Any exception, such as a null bannerData, is
 * printed and ignored.
 */
package com.bellelor.android.phhs.ui;

import android.view.View;

import org.json.JSONObject;

import app.client.AppDataService;
import com.bellelor.android.phhs.vo.ActionParams;

class HomeFirstLinkClickListener implements View.OnClickListener {

	final HomeActivity activity;

	HomeFirstLinkClickListener(HomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		try {
			JSONObject json = AppDataService.getInstance().getActionObject(activity.bannerData.getSplash());
			if (json != null) {
				AppDataService.getInstance().handleAction(activity.activity, json, new ActionParams(false, "详情", Integer.valueOf(1)));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
