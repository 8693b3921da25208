/*
 * Shows a downloaded coupon picture. While the activity is alive, the bitmap from a what 1
 * message's IndexedBitmap is set on activity.couponImage. The index is ignored because there is
 * only one target view.
 */
package com.bellelor.android.phhs.ui;

import android.os.Handler;
import android.os.Message;

import com.bellelor.android.phhs.vo.IndexedBitmap;

class CouponDetailImageHandler extends Handler{
	final CouponDetailActivity activity;
	
	CouponDetailImageHandler(CouponDetailActivity activity){
		this.activity=activity;
	}
	
	@Override
	public void handleMessage(Message message) {
		if(activity.alive){
			switch (message.what) {

			case 1:
				try {
					IndexedBitmap b = (IndexedBitmap) message.obj;
					
					
					// A download that produced a null bitmap keeps whatever image is already
					// shown.
					if (b.getBitmap() != null) {
						activity.couponImage.setImageBitmap(b.getBitmap());
					}
					
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
				
			}
		}
	}
		
}
