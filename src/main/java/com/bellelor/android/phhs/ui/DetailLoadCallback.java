/*
 * Resolves a legal-notice response and reports to the activity's refresh handler: message 0 with a
 * LegalNotice, or 100000 when parsing yields null or the status is nonzero. Success resolves the
 * response text with mode 2, and failure uses mode 1 with no body.
 */
package com.bellelor.android.phhs.ui;

import android.os.Message;

import com.smart.sdk.android.http.exception.HttpException;
import com.smart.sdk.android.http.net.HttpResponseCallback;
import com.bellelor.android.phhs.vo.LegalNotice;

import app.client.AppDataService;

class DetailLoadCallback implements HttpResponseCallback {

	final HomeActivity activity;

	DetailLoadCallback(HomeActivity _activity)
	{
		activity = _activity;
	}
	
	@Override
	public void onSuccess(String result) {
		String[] res = AppDataService.getInstance().resolveCommonLaw(activity.activity, result, 2);
		if (Integer.valueOf(res[0]) == 0){
			LegalNotice info = AppDataService.getInstance().parseLawInfo(res[1]);
			if (info != null){
				Message msg = new Message();
				msg.obj = info;
				msg.what = 0;
				activity.refreshHandler.sendMessage(msg);
			} else {
				Message msg = new Message();
				msg.what = 100000;
				activity.refreshHandler.sendMessage(msg);
			}
		} else {
			// For a nonzero status, res[1] goes along as obj with the error code, which the
			// null-parse branch does not do.
			Message msg = new Message();
			msg.what = 100000;
			msg.obj = res[1];
			activity.refreshHandler.sendMessage(msg);
		}
	}

	@Override
	public void onFailure(HttpException e) {
		// There is no retry here; the status is checked the same way, and every path in both
		// methods sends exactly one message.
		String[] res = AppDataService.getInstance().resolveCommonLaw(activity.activity, null, 1);
		if (Integer.valueOf(res[0]) == 0){
			LegalNotice info = AppDataService.getInstance().parseLawInfo(res[1]);
			if (info != null){
				Message msg = new Message();
				msg.obj = info;
				msg.what = 0;
				activity.refreshHandler.sendMessage(msg);
			} else {
				Message msg = new Message();
				msg.what = 100000;
				activity.refreshHandler.sendMessage(msg);
			}
		} else {
			Message msg = new Message();
			msg.what = 100000;
			msg.obj = res[1];
			activity.refreshHandler.sendMessage(msg);
		}
	}

}
