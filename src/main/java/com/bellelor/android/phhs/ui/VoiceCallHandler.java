/*
 * Handler for voice-call replies on SmsCodeDialog. It re-enables confirmButton on every message
 * without changing its background. Then 0 closes the dialog and shows a call toast, 1 refreshes
 * codeImage, and 2 closes the dialog and shows the reply's message text. 100000 and any other code
 * also close the dialog.
 */
package com.bellelor.android.phhs.ui;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.bellelor.android.phhs.vo.SmsCodeInfo;

import app.http.AppUtils;
import com.hp.smartmobile.utils.ImageUtil;

class VoiceCallHandler extends Handler {

    final SmsCodeDialog activity;

    VoiceCallHandler(SmsCodeDialog activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        activity.confirmButton.setEnabled(true);
        switch (msg.what) {
        case 0:
            activity.dismissDialog();
            Toast.makeText(activity.context, "已发送语音电话，请注意接听！", Toast.LENGTH_SHORT).show();
            break;
        case 1:
            SmsCodeInfo codeInfo1 = (SmsCodeInfo) msg.obj;
            // A null info or an empty URL skips the image load but still shows the prompt toast
            // below, which does not wait for the bitmap.
            if (codeInfo1 != null && AppUtils.isNotEmpty(codeInfo1.getCodeImage())) {
                ImageUtil.getHttpBitmap(codeInfo1.getCodeImage(), this, new ImageUtil.BitmapCallback() {
                    public void onBitmap(Bitmap bitmap) {
                        activity.codeImage.setImageBitmap(bitmap);
                    }
                });
            }
            Toast.makeText(activity.context, "请输入图片验证码！", Toast.LENGTH_SHORT).show();
            break;
        case 2:
            activity.dismissDialog();
            SmsCodeInfo codeInfo2 = (SmsCodeInfo) msg.obj;
            // A missing or empty message text falls back to the network-error toast, e.g. a
            // getMessage() of "" shows the default.
            if (codeInfo2 == null || !AppUtils.isNotEmpty(codeInfo2.getMessage())) {
                Toast.makeText(activity.context, "网络请求出错，请重试！", Toast.LENGTH_SHORT)
                        .show();
            } else {
                Toast.makeText(activity.context, codeInfo2.getMessage(), Toast.LENGTH_SHORT).show();
            }
            break;
        case 100000:
            activity.dismissDialog();
            Toast.makeText(activity.context, "网络请求出错，请重试！", Toast.LENGTH_SHORT).show();
            break;
        default:
            // Unknown codes close the dialog without a toast.
            activity.dismissDialog();
        }
    }
}
