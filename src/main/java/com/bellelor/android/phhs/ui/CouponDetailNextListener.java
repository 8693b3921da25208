package com.bellelor.android.phhs.ui;

import android.view.View;

import com.bellelor.android.phhs.ui.DataService;

import com.bellelor.android.phhs.vo.ActionParams;

import org.json.JSONObject;

/**
 * Runs the home's next action with Integer 2.
 */
class CouponDetailNextListener implements View.OnClickListener {

	final CouponDetailActivity activity;

	CouponDetailNextListener(CouponDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		try {
			String actionUrl = DataService.getInstance().home.getNextAction();
			JSONObject action = DataService.getInstance().getActionObject(actionUrl);
			if (action != null) {
				DataService.getInstance().handleAction(activity.currentActivity, action,
						new ActionParams(false, "详情",
								Integer.valueOf(2)));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
