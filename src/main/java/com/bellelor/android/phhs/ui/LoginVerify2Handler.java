/*
 * Consumes the what codes from LoginVerify2CodeHttpCallback. For every message it closes the busy
 * dialog and reveals the form, then records in step whether the flow is back at 1 or waiting on a
 * picture check at 2.
 */
package com.bellelor.android.phhs.ui;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.bellelor.android.phhs.vo.SmsCodeInfo;

import com.hp.smartmobile.utils.ImageUtil;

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
		activity.formLayout.setVisibility(View.VISIBLE);
		switch (msg.what) {
		case 0:
			activity.step = 1;
			Toast.makeText(activity.activity, "已发送短信验证码，请注意接收！",
					Toast.LENGTH_SHORT).show();
			break;
		case 1:

			SmsCodeInfo info = (SmsCodeInfo) msg.obj;
			// The SMS-code dialog for activity.phone and its prompt toast appear only when
			// onBitmap delivers the fetched image. step is set to 2 right after the fetch is
			// started, and also when the URL test fails and the error toast shows instead.
			if (info.getImageUrl() != null && info.getImageUrl() != "") {
				ImageUtil.getHttpBitmap(info.getImageUrl(), this, new ImageUtil.BitmapCallback() {
					public void onBitmap(Bitmap bitMap) {
						activity.showSmsCodeDialog(bitMap, activity.phone);

						Toast.makeText(activity.activity, "请输入图片验证码！",
								Toast.LENGTH_SHORT).show();
					}
				});
			} else {
				Toast.makeText(activity.activity,
						"网络请求出错，请重试！",
						Toast.LENGTH_SHORT).show();
			}
			activity.step = 2;
			break;
		case 100000:
			activity.step = 1;
			Toast.makeText(activity.activity,
					"网络请求出错，请重试！",
					Toast.LENGTH_SHORT).show();
			break;
		default:
			activity.step = 1;
			break;
		}
	}
}
