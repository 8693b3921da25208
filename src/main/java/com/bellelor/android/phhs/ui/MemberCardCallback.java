/*
 * Resolves a barcode-scan response and sends the outcome to the activity's store handler as a
 * message type: 0 with a successful BarcodeScanResult, 1 with an unsuccessful one, 400030 for that
 * status, and 100000 otherwise. An HTTP failure sends 100000 with no text.
 */
package com.bellelor.android.phhs.ui;

import android.os.Message;

import com.smart.sdk.android.http.exception.HttpException;
import com.smart.sdk.android.http.net.HttpResponseCallback;
import com.bellelor.android.phhs.vo.BarcodeScanResult;

import app.client.AppDataService;

class MemberCardCallback implements HttpResponseCallback {
	
	final HomeActivity activity;
	
	MemberCardCallback(HomeActivity _activity)
	{
		activity = _activity;
	}

	@Override
	public void onFailure(HttpException e) {
		Message msg = new Message();
		msg.what = 100000;
		activity.storeHandler.sendMessage(msg);
	}

	@Override
	public void onSuccess(String result) {
		String[] res = AppDataService.getInstance().resolveBarcodeScan(activity.activity, result, 2);
		if (Integer.valueOf(res[0]) == 0){
			BarcodeScanResult scanResult = AppDataService.getInstance().parseCouponInfo(res[1]);
			// Both conditions check for null first, so a null result reaches the final 100000
			// branch.
			if (scanResult != null && scanResult.getSuccess()){
				Message msg = new Message();
				msg.what = 0;
				msg.obj = scanResult;
				activity.storeHandler.sendMessage(msg);
			} else if (scanResult != null && !scanResult.getSuccess()){
				Message msg = new Message();
				msg.what = 1;
				msg.obj = scanResult;
				activity.storeHandler.sendMessage(msg);
			} else {
				Message msg = new Message();
				msg.what = 100000;
				activity.storeHandler.sendMessage(msg);
			}
		} else if (Integer.valueOf(res[0]) == 400030){
			Message msg1 = new Message();
			msg1.what = 400030;
			activity.storeHandler.sendMessage(msg1);
		} else {
			// Any other status forwards res[1] as obj together with 100000.
			Message msg = new Message();
	    	msg.obj = res[1];
			msg.what = 100000;
			activity.storeHandler.sendMessage(msg);
		}
	}

}
