package com.bellelor.android.phhs.ui;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.bellelor.android.phhs.vo.SmsCodeInfo;

import app.http.BitmapUtils;

/**
 * 获取短信结果处理器
 */
class LoginVerify2Handler extends Handler {
	final LoginVerify2Activity activity;
	LoginVerify2Handler(LoginVerify2Activity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		activity.uiManager.stopBusyDialog(activity.activity);
		// The code entry area becomes visible on every reply, failures included.
		activity.codeLayout.setVisibility(View.VISIBLE);
		switch (msg.what) {
		case 0:
			// codeState goes back to 1 after a sent SMS, a failure or an unknown code.
			activity.codeState = 1;
			Toast.makeText(activity.activity, "已发送短信验证码，请注意接收！",
					Toast.LENGTH_SHORT).show();
			break;
		case 1:

			// Code 1 carries the SmsCodeInfo in obj, posted by LoginVerify2CodeHttpCallback.
			SmsCodeInfo info = (SmsCodeInfo) msg.obj;
			if (info.getImageUrl() != null && info.getImageUrl() != "") {
				Bitmap bitMap = BitmapUtils.decodeBitmap(info.getImageUrl());
				activity.showCodeImage(bitMap, activity.codeImage);

				Toast.makeText(activity.activity, "请输入图片验证码！",
						Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(activity.activity,
						"网络请求出错，请重试！",
						Toast.LENGTH_SHORT).show();
			}
			// Code 1 always leaves codeState at 2, even when no image URL came.
			activity.codeState = 2;
			break;
		case 100000:
			activity.codeState = 1;
			Toast.makeText(activity.activity,
					"网络请求出错，请重试！",
					Toast.LENGTH_SHORT).show();
			break;
		default:
			activity.codeState = 1;
			break;
		}
	}
}
