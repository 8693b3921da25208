/*
 * Shows the unread count from a MessageCount on the activity's action button, or hides the button,
 * or toasts a network error; in every case it then sends message 1 to the status handler.
 */
package com.bellelor.android.phhs.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.bellelor.android.phhs.vo.MessageCount;

class CountBadgeHandler extends Handler {
	
	final HomeActivity activity;
	
	CountBadgeHandler(HomeActivity _activity)
	{
		activity = _activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch(msg.what){
			case 0:
				try{
					MessageCount count = (MessageCount)msg.obj;
					// A null or zero unread count hides the button instead of showing "0".
					if (count.getUnread() != null && count.getUnread() > 0){
						activity.actionButton.setVisibility(View.VISIBLE);
						activity.actionButton.setText("" + count.getUnread());
					} else {
						activity.actionButton.setVisibility(View.GONE);
					}
				} catch (Exception e){
					e.printStackTrace();
				}
				break;
			case 100000:
				Toast.makeText(activity.activity, "网络请求出错，请重试！", Toast.LENGTH_SHORT).show();
				break;
		}
		
		// Runs after every message type, including types the switch does not match.
		activity.statusHandler.obtainMessage(1).sendToTarget();
	}

}
