/*
 * Copies the activity's bannerData into AppDataService.home for every message. Then on 0 it sends
 * message 1 with a timestamped text to the status handler, and on 100000 it toasts a network
 * error.
 */
package com.bellelor.android.phhs.ui;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import app.client.AppDataService;

class RefreshHandler extends Handler {
	
	final HomeActivity activity;
	
	RefreshHandler(HomeActivity _activity)
	{
		activity = _activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// This runs before the switch, so the error case also publishes the current data.
		AppDataService.getInstance().home = activity.bannerData;
		switch(msg.what){
			case 0:
				Message msg1 = activity.statusHandler.obtainMessage(1);
            	msg1.obj = "After refresh " + System.currentTimeMillis();
            	msg1.sendToTarget();
	            break;
			case 100000:
				Toast.makeText(activity.activity, "网络请求出错，请重试！", Toast.LENGTH_SHORT).show();
	            break;
		}
	}

}
