/*
 * Shows a bitmap delivered as an IndexedBitmap in a message with what 0x1. Messages are dropped
 * while the activity's active flag is false, and a null bitmap is skipped.
 */
package com.bellelor.android.phhs.ui;

import android.os.Handler;
import android.os.Message;

import com.bellelor.android.phhs.vo.IndexedBitmap;

class ImageHandler extends Handler {

	final SysImageShowActivity activity;
	
	ImageHandler(SysImageShowActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if(activity.active){
			switch (msg.what) {
			case 0x1:
				// A wrong obj type is caught and printed rather than propagated.
				try {
					IndexedBitmap indexedBitmap = (IndexedBitmap)msg.obj;
					if(indexedBitmap.getBitmap() != null){
						activity.showBitmap(indexedBitmap.getBitmap());
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			}
		}
	}

}
