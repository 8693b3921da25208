/*
 * Main-thread handler that, while the home activity is active, takes a what-1 message carrying an
 * IndexedBitmap and sets its bitmap as the head image; the index is ignored.
 */
package com.bellelor.android.phhs.ui;

import android.os.Handler;
import android.os.Message;

import com.bellelor.android.phhs.vo.IndexedBitmap;

class HomeMessageHandler extends Handler {

	final HomeActivity activity;

	HomeMessageHandler(HomeActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (activity.active) {
			switch (msg.what) {
			case 1:
				IndexedBitmap gridBitmap = (IndexedBitmap) msg.obj;
				activity.setHeadBitmap(gridBitmap.getBitmap());
				break;
			}
		}
	}
}
