/*
 * Handles a pick in the city dialog. It stores the chosen address as the current city and
 * broadcasts the change. If a location lookup then succeeds, it stores the coordinates and
 * requests nearby stores around them. All state lives in fields of the owning AddressListActivity.
 */
package com.bellelor.android.phhs.ui;

import android.content.DialogInterface;
import android.content.Intent;

import org.json.JSONObject;

import app.client.AppDataService;
import app.client.LocationHelper;
import com.bellelor.android.phhs.vo.UserBrief;

class AddressSelectDialogListener implements android.content.DialogInterface.OnClickListener {

	final AddressListActivity activity;
	final JSONObject addressJson;

	AddressSelectDialogListener(AddressListActivity activity, JSONObject addressJson) {
		this.activity = activity;
		this.addressJson = addressJson;
	}

	@Override
	public void onClick(DialogInterface dialog, int item) {
		try {
			// 更新所选城市信息
			String cityName = addressJson.toString();
			// The JSON text of the address serves as the city name both here and in saveCity
			// below; the label changes only when the lookup returns a token.
			UserBrief cityInfo = AppDataService.getInstance().loadCityInfo(activity.context, cityName, Integer.valueOf(2));
			if (cityInfo != null && cityInfo.getToken() != null) {
				activity.cityText.setText(cityInfo.getToken());
			}
			activity.saveCity(cityName);
			Intent intent = new Intent("ACTION_CITY_SELECT");
			activity.sendBroadcast(intent);
			String[] locationInfo = LocationHelper.getInstance().buildLocationResult(activity.activity, null, 1);
			// A first element that parses to 0 means success; elements 1 and 2 are then parsed as
			// latitude and longitude, and bad text throws into the catch below.
			if (Integer.valueOf(locationInfo[0]).intValue() == 0) {
				activity.requesting = false;
				activity.latitude = Double.valueOf(locationInfo[1]);
				activity.longitude = Double.valueOf(locationInfo[2]);
				activity.activity.runOnUiThread(new ShowLoadingDialogTask2(this));
				// The radius is set to 3000 before each request, so every newly picked city
				// searches the same area.
				activity.searchRadius = 3000.0;
				activity.requestNearbyStores(null, activity.longitude, activity.latitude, activity.searchRadius, activity.searchOffset, 1);
			}

			// Reached only when every step above finished; any exception skips it.
			activity.switchCityDialog = null;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
