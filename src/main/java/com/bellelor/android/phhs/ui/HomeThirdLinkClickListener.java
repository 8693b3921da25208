/*
 * Banner link for the footer entry that needs a signed-in user. With no user profile it opens
 * login; otherwise it runs the footer action with a detail title and no number. Exceptions are
 * printed and ignored.
 */
package com.bellelor.android.phhs.ui;

import android.view.View;

import org.json.JSONObject;

import app.client.AppDataService;
import com.bellelor.android.phhs.vo.ActionParams;

class HomeThirdLinkClickListener implements View.OnClickListener {

	final HomeActivity activity;

	HomeThirdLinkClickListener(HomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		try {
			if (activity.userProfile == null) {
				activity.openLogin();
			} else {
				JSONObject json = AppDataService.getInstance().getActionObject(activity.bannerData.getFooter());
				if (json != null) {
					AppDataService.getInstance().handleAction(activity.activity, json, new ActionParams(false, "详情"));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
