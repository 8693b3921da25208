/*
 * Loads the home page icon list into activity.gridItems, then tells the query handler: message 0
 * after parsing, or 100000 when no status-0 data could be resolved. Success tries the response
 * text with mode 2 and falls back to mode 1 with a null body; failure goes straight to mode 1.
 */
package com.bellelor.android.phhs.ui;

import android.os.Message;

import com.smart.sdk.android.http.exception.HttpException;
import com.smart.sdk.android.http.net.HttpResponseCallback;

import app.client.AppDataService;

class FavoriteLoadCallback implements HttpResponseCallback {
	
	final HomeActivity activity;
	
	FavoriteLoadCallback(HomeActivity _activity)
	{
		activity = _activity;
	}

	@Override
	public void onFailure(HttpException e) {
		String[] result = AppDataService.getInstance().resolvePageIconsPh(activity.activity, null, 1);
		if (Integer.valueOf(result[0]) == 0 ){
			// gridItems is assigned before the message is sent, so the handler finds the new list
			// when it processes message 0.
			activity.gridItems = AppDataService.getInstance().parseIcons(activity.activity, result[1]);
			Message msg = new Message();
			msg.what = 0;
			activity.queryHandler.sendMessage(msg);
		} else {
			Message msg2 = new Message();
			msg2.what = 100000;
			activity.queryHandler.sendMessage(msg2);
		}
	}

	@Override
	public void onSuccess(String result) {
		String[] res = AppDataService.getInstance().resolvePageIconsPh(activity.activity, result, 2);
		if (Integer.valueOf(res[0]) == 0 ){
			activity.gridItems = AppDataService.getInstance().parseIcons(activity.activity, res[1]);
			Message msg = new Message();
			msg.what = 0;
			activity.queryHandler.sendMessage(msg);
		} else {
			// The fallback result replaces gridItems only when its own status is 0; otherwise the
			// previous list stays and 100000 is sent.
			String[] res1 = AppDataService.getInstance().resolvePageIconsPh(activity.activity, null, 1);
			if (Integer.valueOf(res1[0]) == 0 ){
				activity.gridItems = AppDataService.getInstance().parseIcons(activity.activity, res1[1]);
				Message msg = new Message();
				msg.what = 0;
				activity.queryHandler.sendMessage(msg);
			} else {
				Message msg2 = new Message();
				msg2.what = 100000;
				activity.queryHandler.sendMessage(msg2);
			}
		}
	}

}
