/*
 * HTTP callback that, on success, resolves the response as privilege data and hands the parsed
 * products to AppDataService to find a preorder product; on failure it sends message 1 to the
 * activity's code handler.
 */
package com.bellelor.android.phhs.ui;

import android.os.Message;

import com.smart.sdk.android.http.exception.HttpException;
import com.smart.sdk.android.http.net.HttpResponseCallback;
import com.bellelor.android.phhs.vo.CrmPrivilege;

import java.util.List;

import app.client.AppDataService;

class CouponListCallback implements HttpResponseCallback {
	
	final HomeActivity activity;
	
	CouponListCallback(HomeActivity _activity)
	{
		activity = _activity;
	}

	@Override
	public void onFailure(HttpException e) {
		Message msg = new Message();
		msg.what = 1;
		activity.codeHandler.sendMessage(msg);
	}

	@Override
	public void onSuccess(String result) {
		String[] res = AppDataService.getInstance().resolveCrmPri(activity.activity, result, 2);
		// res[0] is a numeric status string, and only 0 goes on to parsing; any other status is
		// dropped with no message sent. Integer.valueOf throws NumberFormatException if the text
		// is not numeric.
		if (Integer.valueOf(res[0]) == 0){
			List<CrmPrivilege> pris = AppDataService.getInstance().parseProducts(res[1]);
			AppDataService.getInstance().findPreorderProduct(pris);
		}
		
	}

}
