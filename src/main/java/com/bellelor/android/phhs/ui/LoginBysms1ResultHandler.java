/*
 * Closes the busy dialog on the main thread, then shows the result of an SMS code request. Code 1
 * carries an SmsCodeInfo whose image is fetched and shown in a captcha dialog. Code 0 confirms
 * that the SMS was sent. Code 100000 shows the server's message or a generic network error.
 */
package com.bellelor.android.phhs.ui;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.bellelor.android.phhs.vo.SmsCodeInfo;
import app.http.AppUtils;
import com.hp.smartmobile.utils.ImageUtil;

class LoginBysms1ResultHandler extends Handler {

	final LoginBysms1Activity activity;

	LoginBysms1ResultHandler(LoginBysms1Activity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {

		activity.uiManager.stopBusyDialog(activity.activity);

		switch (msg.what) {

		case 1:

			SmsCodeInfo info = (SmsCodeInfo) msg.obj;

			if (info.getImageUrl() == null || info.getImageUrl() == "") {
				Toast.makeText(activity.activity, "网络请求出错，请重试！", Toast.LENGTH_SHORT).show();
				break;
			}

			// step becomes 2 only after the image has arrived and the dialog is shown; this
			// handler is passed to ImageUtil with the URL.
			ImageUtil.getHttpBitmap(info.getImageUrl(), this, new ImageUtil.BitmapCallback() {
				public void onBitmap(Bitmap bm) {
					activity.showSmsCodeDialog(bm, activity.phone);
					activity.step = 2;
					Toast.makeText(activity.activity, "请输入图片验证码！", Toast.LENGTH_SHORT).show();
				}
			});

			break;

		case 0:

			Toast.makeText(activity.activity, "已发送短信验证码，请注意接收！", Toast.LENGTH_SHORT).show();

			break;

		case 100000:
			// A missing or empty server text falls back to the generic error message.
			String msgStr = msg.obj != null && AppUtils.isNotEmpty((String) msg.obj) ? (String) msg.obj : "网络请求出错，请重试！";

			Toast.makeText(activity.activity, msgStr, Toast.LENGTH_SHORT).show();

			break;
		}

	}
}
