/*
 * On click, resolves the home sidebar link through AppDataService.getActionObject. If that yields
 * an action, it is passed to handleAction with the "详情" title, flag false and the value 2.
 */
package com.bellelor.android.phhs.ui;

import android.view.View;

import app.client.AppDataService;

import com.bellelor.android.phhs.vo.ActionParams;

import org.json.JSONObject;

class CouponDetailNextListener implements View.OnClickListener {

	final CouponDetailActivity activity;

	CouponDetailNextListener(CouponDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		try {
			JSONObject actionUrl = AppDataService.getInstance().home.getSidebar();
			JSONObject action = AppDataService.getInstance().getActionObject(actionUrl);
			// If the link resolves to no action, the click does nothing; exceptions are only
			// logged.
			if (action != null) {
				AppDataService.getInstance().handleAction(activity.currentActivity, action,
						new ActionParams(false, "详情",
								Integer.valueOf(2)));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
