/*
 * Shows the outcome of a scan on the handler's thread: 0 opens a container with the header
 * subtitle, 400030 and 1 show fixed messages, and 100000 shows msg.obj or a fixed network-error
 * text.
 */
package com.bellelor.android.phhs.ui;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import app.client.AppDataService;

class ScanResultHandler extends Handler {
	
	final HomeActivity activity;
	
	ScanResultHandler(HomeActivity _activity)
	{
		activity = _activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch(msg.what){
			case 0:
				try{
					AppDataService.getInstance().openContainer(activity.activity, AppDataService.getInstance().getHeaderSubtitle(), false);
				} catch (Exception e){
					e.printStackTrace();
				}
				break;
			case 400030:
				Toast.makeText(activity.activity, "该K金已被扫描过", Toast.LENGTH_SHORT).show();
				break;
			case 100000:
				 // An empty string in msg.obj is shown as it is, and only null falls back to the
				 // fixed text.
				 Toast.makeText(activity.activity, msg.obj == null ? "网络请求出错，请重试！" : ((String)msg.obj), Toast.LENGTH_SHORT).show();
			     break;
	        case 1:
	             Toast.makeText(activity.activity, "扫码获得K金失败", Toast.LENGTH_SHORT).show();
	             break;
		}
	}

}
