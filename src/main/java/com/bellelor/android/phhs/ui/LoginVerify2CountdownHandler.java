/*
 * Applies countdown ticks to the resend button on the handler's Looper thread rather than on the
 * counting thread. Ticks that arrive while isVisible is false are ignored, so the button keeps its
 * last state.
 */
package com.bellelor.android.phhs.ui;

import android.os.Handler;
import android.os.Message;

import com.bellelor.mos.R;

/**
 * 接收倒计时线程的消息，更新按钮显示的值
 */
class LoginVerify2CountdownHandler extends Handler {
	final LoginVerify2Activity activity;
	LoginVerify2CountdownHandler(LoginVerify2Activity activity) {
		this.activity = activity;
	}
	@Override
	public void handleMessage(Message msg) {
		if (activity.isVisible) {
			switch (msg.what) {
			case 1:
				try {
					int count = ((Integer) msg.obj).intValue();
					// At 0 the button gets its resend label and active background and is
					// re-enabled. Any other count, for example 42, shows 42 followed by the
					// waiting text on the waiting background and leaves the enabled state
					// unchanged.
					if (count == 0) {
						activity.resendButton
								.setText(R.string.login_verify2_bt2);
						activity.resendButton
								.setBackgroundResource(R.drawable.home_bg_loginbutton);
						activity.resendButton.setEnabled(true);
					} else {
						activity.resendButton.setText(count + "秒后重发");
						activity.resendButton
								.setBackgroundResource(R.drawable.regist_bg_button1);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			}
		}
	}
}
