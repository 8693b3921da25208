/*
 * Shows downloaded category images in CouponMainActivity on the main thread. A what-1 message
 * carries an IndexedBitmap. The handler scans the category layout for the holder whose position
 * equals the bitmap's index. It caches the original and a grayscale copy by that position and
 * displays the grayscale one. Messages that arrive once the activity is no longer alive are
 * dropped.
 */
package com.bellelor.android.phhs.ui;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import app.http.BitmapUtils;
import com.bellelor.android.phhs.vo.IndexedBitmap;

class CouponGridImageHandler extends Handler {

	final CouponMainActivity activity;

	CouponGridImageHandler(CouponMainActivity activity) {
		super();
		this.activity = activity;
	}

	public void handleMessage(Message msg) {
		if (activity.alive) {
			switch (msg.what) {
			case 1:
				try {
					IndexedBitmap indexedBitmap = (IndexedBitmap) msg.obj;
					ImageView image = null;
					// If no child row matches the index, neither cache is filled and the image is
					// not shown.
					for (int i = 0; i < activity.categoryLayout.getChildCount(); ++i) {
						View view = activity.categoryLayout.getChildAt(i);
						if (view.getTag() != null) {
							CouponMainActivity.CategoryHolder holder = (CouponMainActivity.CategoryHolder) view.getTag();
							if (holder.position == indexedBitmap.getIndex()) {
								image = holder.image;
								activity.categoryBitmaps.put(holder.position, indexedBitmap.getBitmap());
								Bitmap grayBitmap = BitmapUtils.toGrayscale(indexedBitmap.getBitmap());
								activity.grayCategoryBitmaps.put(holder.position, grayBitmap);
								image.setImageBitmap(grayBitmap);
								break;
							}
						}
					}
					if (image != null) {
						indexedBitmap.getBitmap();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			}
		}
	}
}
