/*
 * Saves the shown bitmap to the phone's album. With a bitmap present, it vibrates for 500 ms,
 * looks up the util manager service by name and shows a toast saying whether saving succeeded.
 * Without a bitmap nothing happens, and any exception, including a failed lookup cast, is printed
 * without a toast.
 */
package com.bellelor.android.phhs.ui;

import android.app.Service;
import android.os.Vibrator;
import android.view.View;
import android.widget.Toast;

import com.hp.smartmobile.SmartMobile;
import com.hp.smartmobile.service.IUtilManager;

class SaveImageClickListener implements View.OnClickListener {

	final SysImageShowActivity activity;
	
	SaveImageClickListener(SysImageShowActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		//保存图片
		try {
			if(activity.bitmap!=null){
				// 获取系统震动服务
				Vibrator vib = (Vibrator) activity.getSystemService(Service.VIBRATOR_SERVICE);
				vib.vibrate(500);
				// The service is found by its registered name and cast to IUtilManager.
				IUtilManager utilManager = (IUtilManager)SmartMobile.singleton().getServiceLocator().lookupService("SMARTMOBILEUTIL_MANAGER");
				boolean success = utilManager.photoToAlbum(activity.context, activity.bitmap);
				if(success){
					Toast.makeText(activity.context, "图片已经保存到手机相册", Toast.LENGTH_SHORT).show();
				}else{
					Toast.makeText(activity.context, "图片保存到手机相册失败", Toast.LENGTH_SHORT).show();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
