/*
 * While the activity is active, sets a loaded bitmap on the pull-down list row whose holder
 * position equals the IndexedBitmap index; only message 1 is handled.
 */
package com.bellelor.android.phhs.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import com.bellelor.android.phhs.vo.IndexedBitmap;

class ListImageHandler2 extends Handler {
	
	final HomeActivity activity;
	
	ListImageHandler2(HomeActivity _activity)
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
					// only the row whose position matches gets the bitmap
					ImageView image = null;
					// Only the ListView's visible children are searched, so rows off screen are
					// skipped, and views without a holder tag are passed over.
					for (int i = 0; i < activity.pullDownView.getListView().getChildCount() ; i++){
						View view = activity.pullDownView.getListView().getChildAt(i);
						if (view.getTag() != null){
							if (( (HomeActivity.PullDownItemHolder)view.getTag()).position == indexed.getIndex()){
								image = ((HomeActivity.PullDownItemHolder)view.getTag()).image;
								break;
							}
						}
					}
					// Nothing is set when no row matched or the bitmap is null.
					if (image != null && indexed.getBitmap() != null){
						image.setImageBitmap(indexed.getBitmap());
					}
				} catch (Exception e){
					e.printStackTrace();
				}
				break;
		}
	  }
	}

}
