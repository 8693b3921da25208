/*
 * Handler for SmsCodeDialog replies that first re-enables confirmButton and resets its background,
 * then acts on what. 0 closes the dialog and shows a sent toast, 1 loads a picture code into
 * codeImage, and 100000 shows a network-error toast.
 */
package com.bellelor.android.phhs.ui;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.bellelor.android.phhs.vo.SmsCodeInfo;
import com.bellelor.mos.R;

import com.hp.smartmobile.utils.ImageUtil;

class VerifyHandler extends Handler {

    final SmsCodeDialog activity;

    VerifyHandler(SmsCodeDialog activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        activity.confirmButton.setEnabled(true);
        activity.confirmButton.setBackgroundResource(R.drawable.home_bg_loginbutton);
        switch (msg.what) {
        case 0:
            activity.dismissDialog();
            Toast.makeText(activity.context, "已发送短信验证码，请注意接收！", Toast.LENGTH_SHORT).show();
            break;
        case 1:
            SmsCodeInfo codeInfo1 = (SmsCodeInfo) msg.obj;
            // Case 1 leaves the dialog open, and with an empty image URL only the error toast is
            // shown.
            if (codeInfo1.getCodeImage() == null || codeInfo1.getCodeImage().isEmpty()) {
                Toast.makeText(activity.context, "网络请求出错，请重试！", Toast.LENGTH_SHORT)
                        .show();
            } else {
                ImageUtil.getHttpBitmap(codeInfo1.getCodeImage(), this, new ImageUtil.BitmapCallback() {
                    public void onBitmap(Bitmap bitmap) {
                        // The prompt toast waits until the bitmap has arrived.
                        activity.codeImage.setImageBitmap(bitmap);
                        Toast.makeText(activity.context, "请输入图片验证码！", Toast.LENGTH_SHORT).show();
                    }
                });
            }
            break;
        case 100000:
            // Unlike RegistStep1Handler, this handler ignores any msg.obj text.
            Toast.makeText(activity.context, "网络请求出错，请重试！", Toast.LENGTH_SHORT).show();
            break;
        }
    }
}
