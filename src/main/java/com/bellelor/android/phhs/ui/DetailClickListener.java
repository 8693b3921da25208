/*
 * Click handler that reads an action object from the activity's banner splash data and, when one
 * exists, hands it to AppDataService to perform with detail parameters.
 */
package com.bellelor.android.phhs.ui;

import android.view.View;

import com.bellelor.android.phhs.vo.ActionParams;

import org.json.JSONObject;

import app.client.AppDataService;

class DetailClickListener implements android.view.View.OnClickListener {
	
	final HomeActivity activity;
	
	DetailClickListener(HomeActivity _activity)
	{
		activity = _activity;
	}

	@Override
	public void onClick(View v) {
		JSONObject jo = null;
		try {
			jo = AppDataService.getInstance().getActionObject(activity.bannerData.getSplash());
			if (jo != null){
				AppDataService.getInstance().handleAction(activity.activity, jo, new ActionParams(false, "详情", 1));
			}
			
		} catch (Exception e){
			// Any exception, including one from a null bannerData, is printed and the click does
			// nothing.
			e.printStackTrace();
		}
	}

}
