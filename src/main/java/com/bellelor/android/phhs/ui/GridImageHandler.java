/*
 * Places a loaded icon into the matching visible cell of the activity's grid, but only while the
 * activity is active. A disabled grid item gets a converted copy instead of the original bitmap.
 * Message 1 carries an IndexedBitmap, and its index is matched against each cell holder's
 * position.
 */
package com.bellelor.android.phhs.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import com.bellelor.android.phhs.vo.IndexedBitmap;

import app.http.BitmapUtils;

class GridImageHandler extends Handler {
	
	final HomeActivity activity;
	
	GridImageHandler(HomeActivity _activity)
	{
		activity = _activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (activity.active){
		switch(msg.what){
			case 1:
				try{
					IndexedBitmap indexed = (IndexedBitmap)msg.obj;
					ImageView image = null;
					// Only the grid's current child views are searched, so an index whose cell is
					// not laid out on screen gets no image.
					for (int i = 0; i < activity.meGridView.getChildCount() ; i++){
						View view = activity.meGridView.getChildAt(i);
						if (view.getTag() != null){
							image = ((HomeActivity.GridItemHolder)view.getTag()).icon;
							if (( (HomeActivity.GridItemHolder)view.getTag()).position == indexed.getIndex()){
								if (image != null && indexed.getBitmap() != null){
									image.setImageBitmap(indexed.getBitmap());
									// disabled items show a converted copy of the icon
									if (activity.gridItems != null && activity.gridItems.get(( (HomeActivity.GridItemHolder)view.getTag()).position) != null && 
											!activity.gridItems.get(( (HomeActivity.GridItemHolder)view.getTag()).position).getEnabled()){
										image.setImageBitmap(BitmapUtils.toDisabledBitmap(indexed.getBitmap()));
										// The source bitmap is recycled after the converted copy
										// is set, so it cannot be drawn again afterwards.
										indexed.getBitmap().recycle();
									}
									else {
										image.setImageBitmap(indexed.getBitmap());
									}
								}
								// Stops at the first cell whose position matches.
								break;
							}
						}
					}
				} catch (Exception e){
					e.printStackTrace();
				}
				break;
		}
	  }
	}

}
