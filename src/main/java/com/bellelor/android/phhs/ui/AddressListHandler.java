/*
 * Handles request results for the address list screen on the handler's thread. A what of 0 carries
 * region JSON in obj, which buildCityPickerJson converts before openSearch receives it. A what of
 * 100000 reports an error.
 */
package com.bellelor.android.phhs.ui;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import app.client.AppDataService;
import app.http.AppUtils;

class AddressListHandler extends Handler {
	final AddressListActivity activity;
	AddressListHandler(AddressListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// This runs before the switch, so the busy dialog closes even for a what value that no
		// case matches.
		activity.uiManager.stopBusyDialog(activity.context);
		switch (msg.what) {
		case 0:
			String jsonRegion = (String) msg.obj;
			String searchRegionTempString = AppDataService.getInstance()
					.buildCityPickerJson(activity.context, jsonRegion);
			activity.openSearch(searchRegionTempString);
			break;
		case 100000:
			if (msg.obj != null
					&& AppUtils
							.isNotEmpty((String) msg.obj))
				Toast.makeText(
						activity.context,
						(String) msg.obj,
						Toast.LENGTH_SHORT).show();
			else
				Toast.makeText(
						activity.context,
						"网络请求出错，请重试！",
						Toast.LENGTH_SHORT).show();
			break;
		}
	}
}
