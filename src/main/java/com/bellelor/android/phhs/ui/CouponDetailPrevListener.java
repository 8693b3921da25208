/*
 * Same flow as CouponDetailNextListener, but it resolves the home splash link instead of the
 * sidebar and passes 1 instead of 2 to ActionParams.
 */
package com.bellelor.android.phhs.ui;

import android.view.View;

import app.client.AppDataService;

import com.bellelor.android.phhs.vo.ActionParams;

import org.json.JSONObject;

class CouponDetailPrevListener implements View.OnClickListener {

	final CouponDetailActivity activity;

	CouponDetailPrevListener(CouponDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		try {
			JSONObject actionUrl = AppDataService.getInstance().home
					.getSplash();
			JSONObject action = AppDataService.getInstance().getActionObject(actionUrl);
			// If the splash link resolves to no action, the click does nothing.
			if (action != null) {
				AppDataService.getInstance().handleAction(activity.currentActivity, action,
						new ActionParams(false, "详情",
								Integer.valueOf(1)));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
