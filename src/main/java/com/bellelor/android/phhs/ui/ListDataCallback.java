package com.bellelor.android.phhs.ui;

import android.os.Message;

import com.smart.sdk.android.http.exception.HttpException;
import com.smart.sdk.android.http.net.HttpResponseCallback;

import app.client.AppDataService;

/**
 * Posts to cityHandler: 0 with the resolved text, 100000 otherwise.
 */
class ListDataCallback implements HttpResponseCallback {
	
	final HomeActivity activity;
	
	ListDataCallback(HomeActivity _activity)
	{
		activity = _activity;
	}

	@Override
	public void onSuccess(String result) {
		String[] res = AppDataService.getInstance().resolveCommonCities(activity.activity, result, 2);
		if (Integer.valueOf(res[0]) == 0){
			Message msg = new Message();
			msg.what = 0;
			msg.obj = res[1];
			activity.cityHandler.sendMessage(msg);
		} else {
			Message msg = new Message();
			msg.what = 100000;
            // The success path forwards the resolver's text with the error so it can be shown.
            msg.obj = res[1];
            activity.cityHandler.sendMessage(msg);
		}
	}

	@Override
	public void onFailure(HttpException e) {
		String[] res = AppDataService.getInstance().resolveCommonCities(activity.activity, null, 1);
		if (Integer.valueOf(res[0]) == 0){
			Message msg = new Message();
			msg.what = 0;
			msg.obj = res[1];
			activity.cityHandler.sendMessage(msg);
		} else {
			// After a network failure the error message carries no text.
			Message msg = new Message();
			msg.what = 100000;
            activity.cityHandler.sendMessage(msg);
		}
	}

}
