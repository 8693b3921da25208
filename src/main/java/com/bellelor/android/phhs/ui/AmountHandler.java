/*
 * Formats a gold balance into the activity's count text on the handler's thread, or shows a
 * network-error toast; message 0 carries a CrmGoldInfo, and message 100000 carries nothing that is
 * read.
 */
package com.bellelor.android.phhs.ui;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.bellelor.android.phhs.vo.CrmGoldInfo;

import java.text.DecimalFormat;

class AmountHandler extends Handler {
	
	final HomeActivity activity;
	
	AmountHandler(HomeActivity _activity)
	{
		activity = _activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch(msg.what){
			case 0:
				try{
					CrmGoldInfo info = (CrmGoldInfo)msg.obj;
					if (info.getValid() != null){
						// The pattern groups thousands and rounds to a whole number, so 1234567
						// shows as "1,234,567", 1234.6 as "1,235" and 0 as "0".
						DecimalFormat tfe = new DecimalFormat("###,##0");
	 					    		  
	 					final String amount = tfe.format(info.getValid());
	 					activity.countText.setText(amount);
					}			
				} catch (Exception e){
					e.printStackTrace();
				}
				break;
			case 100000:
				Toast.makeText(activity.activity, "网络请求出错，请重试！", Toast.LENGTH_SHORT).show();
				break;
		}
	}

}
