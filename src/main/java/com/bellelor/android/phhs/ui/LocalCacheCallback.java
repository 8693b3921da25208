/*
 * Resolves home JSON into activity.bannerData and signals the token handler with message 0, or
 * 100000 when no non-empty JSON comes back. Success tries the response with mode 2 and then mode 1
 * without it; failure uses mode 1 directly.
 */
package com.bellelor.android.phhs.ui;

import android.os.Message;

import com.smart.sdk.android.http.exception.HttpException;
import com.smart.sdk.android.http.net.HttpResponseCallback;

import app.client.AppDataService;

class LocalCacheCallback implements HttpResponseCallback {
	
	final HomeActivity activity;
	
	LocalCacheCallback(HomeActivity _activity)
	{
		activity = _activity;
	}

	@Override
	public void onSuccess(String result) {
		String res = AppDataService.getInstance().resolveHomeJson(activity.activity, result, 2);
		// This resolver returns a single string rather than a status array, so a null or empty
		// string is what marks failure here, in place of the status codes the other callbacks
		// check.
		if (res != null && !res.isEmpty()){
			activity.bannerData = AppDataService.getInstance().parseHome(activity.activity, res);
			Message msg = new Message();
			msg.what = 0;
			activity.tokenHandler.sendMessage(msg);
		} else {
			// retry resolving without the response
			String res1 = AppDataService.getInstance().resolveHomeJson(activity.activity, null, 1);
			// When both attempts come back empty, bannerData keeps its previous value.
			if (res1 != null && !res1.isEmpty()){
				activity.bannerData = AppDataService.getInstance().parseHome(activity.activity, res1);
				Message msg = new Message();
				msg.what = 0;
				activity.tokenHandler.sendMessage(msg);
			} else {
				Message msg = new Message();
				msg.what = 100000;
				activity.tokenHandler.sendMessage(msg);
			}
		}
	}

	@Override
	public void onFailure(HttpException e) {
		String res = AppDataService.getInstance().resolveHomeJson(activity.activity, null, 1);
		if (res != null && !res.isEmpty()){
			activity.bannerData = AppDataService.getInstance().parseHome(activity.activity, res);
			Message msg = new Message();
			msg.what = 0;
			activity.tokenHandler.sendMessage(msg);
		} else {
			Message msg = new Message();
			msg.what = 100000;
			activity.tokenHandler.sendMessage(msg);
		}
	}

}
