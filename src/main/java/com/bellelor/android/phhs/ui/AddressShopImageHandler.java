/*
 * Puts downloaded bitmaps into the row icons of AddressShopActivity. For a what 1 message carrying
 * an IndexedBitmap, it scans the single itemsContainer for the first row whose ViewHolder.rowIndex
 * equals the bitmap's index and draws into that row's icon. Unlike the main-screen handler, there
 * is no pager level to walk.
 */
package com.bellelor.android.phhs.ui;

import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import com.bellelor.android.phhs.vo.IndexedBitmap;
import com.bellelor.android.phhs.vo.ViewHolder;

class AddressShopImageHandler extends Handler {

	final AddressShopActivity activity;

	AddressShopImageHandler(AddressShopActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message message) {
		// Results that arrive after alive turns false are dropped.
		if(activity.alive){
			switch (message.what) {

				case 1:
					try {
						IndexedBitmap b = (IndexedBitmap) message.obj;
						ImageView iv = null;
						if (activity.itemsContainer != null) {
							for (int j = 0; j < activity.itemsContainer.getChildCount(); j++) {
								ViewHolder holder = (ViewHolder) activity.itemsContainer.getChildAt(j).getTag();
								if (holder != null && (holder.rowIndex == b.getIndex())) {
									iv = holder.iconView;
									break;
								}
							}
						}
						// If no row matches, or the bitmap is null, the views are left unchanged.
						if(iv!=null&&b.getBitmap()!=null){
							iv.setImageBitmap(b.getBitmap());
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;

			}
		}
	}

}
