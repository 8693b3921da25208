/*
 * Tells the activity's pull-down view which operation finished: 0 for a load, 1 for a refresh
 * after the adapter redraws its rows, and 2 for loading more.
 */
package com.bellelor.android.phhs.ui;

import android.os.Handler;
import android.os.Message;

class ListLoadHandler extends Handler {
	
	final HomeActivity activity;
	
	ListLoadHandler(HomeActivity _activity)
	{
		activity = _activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch(msg.what){
			case 0:
				activity.pullDownView.notifyDidLoad();
				break;
			case 1:
				activity.pullDownAdapter.notifyDataSetChanged();
				activity.pullDownView.notifyDidRefresh();
				break;
			case 2:
				activity.pullDownView.notifyDidMore();
		}
	}

}
