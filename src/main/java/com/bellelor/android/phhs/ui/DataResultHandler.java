/*
 * Closes the busy dialog for every message. On message 0 it builds city-picker JSON from the
 * result string and opens the search list; on message 100000 it shows an error toast.
 */
package com.bellelor.android.phhs.ui;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import app.client.AppDataService;
import app.http.AppUtils;

class DataResultHandler extends Handler {
	
	final HomeActivity activity;
	
	DataResultHandler(HomeActivity _activity)
	{
		activity = _activity;
	}

	@Override
	public void handleMessage(Message msg) {
    	activity.uiManager.stopBusyDialog(activity.activity);
    	switch(msg.what){
    		case 0:
    			String result = (String)msg.obj;
    			String json = AppDataService.getInstance().buildCityPickerJson(activity.activity, result);
    			activity.openSearchList(json);
    			break;
    		case 100000:
    			// msg.obj is used as the toast text only when it is a non-empty string; null or
    			// empty falls back to the fixed network-error text.
    			Toast.makeText(activity.activity, msg.obj == null ? "网络请求出错，请重试！" : AppUtils.isNotEmpty(((String)msg.obj)) ? ((String)msg.obj) : "网络请求出错，请重试！", Toast.LENGTH_SHORT).show();
	            break;
    	}
	}

}
