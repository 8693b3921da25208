/*
 * On message 0 it opens the code screen with the code from a CrmPrivilege; on 1 it toasts that no
 * member card exists; on 100000 it toasts an error, using msg.obj as the text when that is a
 * non-empty string.
 */
package com.bellelor.android.phhs.ui;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.bellelor.android.phhs.vo.CrmPrivilege;

import app.http.AppUtils;

class MemberResultHandler extends Handler {
	
	final HomeActivity activity;
	
	MemberResultHandler(HomeActivity _activity)
	{
		activity = _activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch(msg.what){
			case 0:
				try{
					CrmPrivilege info = (CrmPrivilege)msg.obj;
					String persion = info.getCode();
					activity.openMycodeActivity(persion);
				} catch (Exception e){
					// If the cast or the call throws, the stack trace is printed and an error
					// toast follows.
					e.printStackTrace();
					Toast.makeText(activity.activity, msg.obj == null ? "网络请求出错，请重试！" : AppUtils.isNotEmpty(((String)msg.obj)) ? ((String)msg.obj) : "网络请求出错，请重试！", Toast.LENGTH_SHORT).show();
				}
				break;
			case 1:
				Toast.makeText(activity.activity, "您还没有会员卡", Toast.LENGTH_SHORT).show();
				break;
			case 100000:
				Toast.makeText(activity.activity, msg.obj == null ? "网络请求出错，请重试！" : AppUtils.isNotEmpty(((String)msg.obj)) ? ((String)msg.obj) : "网络请求出错，请重试！", Toast.LENGTH_SHORT).show();
				break;
		}
	}

}
