/*
 * Puts downloaded bitmaps into the row icons shown in AddressMainActivity's pager. A message with
 * what 1 carries an IndexedBitmap. The handler walks each pager child tagged with a MapItemHolder,
 * then each row in that page's itemsContainer, and draws into the icon of the row whose
 * ViewHolder.rowIndex equals the bitmap's index. Messages are ignored once activity.alive is
 * false.
 */
package com.bellelor.android.phhs.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import com.bellelor.android.phhs.vo.IndexedBitmap;
import com.bellelor.android.phhs.vo.ViewHolder;

class AddressMainImageHandler extends Handler{
	
	final AddressMainActivity activity;
	
	AddressMainImageHandler(AddressMainActivity activity){
		this.activity=activity;
	}
	
	@Override
	public void handleMessage(Message message) {
		// Download results that arrive after alive turns false are dropped without touching any
		// view.
		if(activity.alive){
			switch (message.what) {

			case 1:
				try {
					IndexedBitmap b = (IndexedBitmap) message.obj;
					ImageView iv = null;
					for(int k=0;k<activity.pager.getChildCount();k++){
						View v=activity.pager.getChildAt(k);
						if(v.getTag()!=null){
							AddressMainActivity.MapItemHolder item=(AddressMainActivity.MapItemHolder)v.getTag();							
							if(item.itemsContainer!=null){								
								for(int j=0;j<item.itemsContainer.getChildCount();j++){
									ViewHolder holder=(ViewHolder)item.itemsContainer.getChildAt(j).getTag();
									// Bitmap indices encode pageIndex*1000+rowIndex, so page 2,
									// row 5 is 2005; the holder's rowIndex already holds that key.
									// This holds only while a page has fewer than 1000 rows.
									if(holder!=null&&(holder.rowIndex==b.getIndex())){
										iv=holder.iconView;
										// This break leaves only the row loop, so later pages are
										// still scanned and a later match would replace iv.
										break;
									}
								}
							}
						}												
					}
					
					// If no visible row matches, or the download gave no bitmap, nothing is drawn.
					if (iv != null&&b.getBitmap()!=null) {
						iv.setImageBitmap(b.getBitmap());
					}

				}  catch (Exception e) {
					// Any failure, such as a view tag of an unexpected type causing a
					// ClassCastException, is only logged.
					e.printStackTrace();
				}
				break;

			}
		}
	}
	
}
