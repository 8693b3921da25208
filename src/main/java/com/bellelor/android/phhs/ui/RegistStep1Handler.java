/*
 * Handler for sendCodeHandler replies on RegistStep1Activity. After stopping the busy dialog, it
 * shows a sent toast on what 0, loads a picture code on 1 and shows an error on 100000.
 */
package com.bellelor.android.phhs.ui;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.bellelor.android.phhs.vo.SmsCodeInfo;

import app.http.AppUtils;
import com.hp.smartmobile.utils.ImageUtil;

class RegistStep1Handler extends Handler {

    final RegistStep1Activity activity;

    RegistStep1Handler(RegistStep1Activity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        activity.uiManager.stopBusyDialog(activity.activity);
        switch (msg.what) {
        case 0:
            Toast.makeText(activity.activity, "已发送短信验证码，请注意接收！", Toast.LENGTH_SHORT).show();
            break;
        case 1:
            SmsCodeInfo codeInfo1 = (SmsCodeInfo) msg.obj;
            // With an empty image URL no picture code can be shown, so only the error toast
            // appears and step is left unchanged.
            if (codeInfo1.getCodeImage() == null || codeInfo1.getCodeImage().isEmpty()) {
                Toast.makeText(activity.activity, "网络请求出错，请重试！", Toast.LENGTH_SHORT).show();
            } else {
                // The bitmap arrives through the callback, with this handler passed to
                // getHttpBitmap. Only then is the dialog shown with the bitmap and phone, and step
                // set to 2.
                ImageUtil.getHttpBitmap(codeInfo1.getCodeImage(), this, new ImageUtil.BitmapCallback() {
                    public void onBitmap(Bitmap bitmap) {
                        activity.showLoadingDialog(bitmap, activity.phone);
                        activity.step = 2;
                        Toast.makeText(activity.activity, "请输入图片验证码！", Toast.LENGTH_SHORT).show();
                    }
                });
            }
            break;
        case 100000:
            // A non-empty obj text takes priority over the default network text.
            Toast.makeText(activity.activity,
                    msg.obj != null && AppUtils.isNotEmpty((String) msg.obj) ? (String) msg.obj : "网络请求出错，请重试！",
                    Toast.LENGTH_SHORT).show();
            break;
        }
    }
}
