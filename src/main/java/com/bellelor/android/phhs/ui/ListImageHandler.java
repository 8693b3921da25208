/*
 * Puts downloaded coupon images into the coupon list on the main thread. For a what-1 message
 * carrying an IndexedBitmap, it looks through the visible list rows for the holder whose position
 * matches the index and sets the bitmap on that row's image. Nothing is shown if the row has
 * scrolled away, the bitmap is null, or the activity is no longer alive.
 */
package com.bellelor.android.phhs.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import com.bellelor.android.phhs.vo.IndexedBitmap;

class ListImageHandler extends Handler {

	final CouponMainActivity activity;

	ListImageHandler(CouponMainActivity activity) {
		super();
		this.activity = activity;
	}

	public void handleMessage(Message msg) {
		if (activity.alive) {
			switch (msg.what) {
			case 1:
				try {
					IndexedBitmap indexedBitmap = (IndexedBitmap) msg.obj;
					ImageView couponImage = null;
					for (int i = 0; i < activity.pullDownView.getListView().getChildCount(); ++i) {
						View view = activity.pullDownView.getListView().getChildAt(i);
						if (view.getTag() != null) {
							CouponMainActivity.CouponItemHolder holder = (CouponMainActivity.CouponItemHolder) view.getTag();
							if (holder.position == indexedBitmap.getIndex()) {
								couponImage = holder.couponImage;
								break;
							}
						}
					}
					if (couponImage != null && indexedBitmap.getBitmap() != null) {
						couponImage.setImageBitmap(indexedBitmap.getBitmap());
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			}
		}
	}
}
