/*
 * Turns countdown ticks into the state of nextButton on the main thread. A tick above zero shows
 * the seconds left on a waiting background. A tick of zero restores the resend label and the
 * normal background, and enables the button.
 */
package com.bellelor.android.phhs.ui;

import android.os.Handler;
import android.os.Message;

import com.bellelor.mos.R;

class LoginBysms1CountdownHandler extends Handler {

	final LoginBysms1Activity activity;

	LoginBysms1CountdownHandler(LoginBysms1Activity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {

		// Ticks that arrive while the screen is hidden are dropped.
		if (activity.isVisible) {

			switch (msg.what) {

			case 1:

				try {

					// msg.obj must be an Integer; anything else is caught and only logged.
					int count = (Integer) msg.obj;

					if (count == 0) {

						activity.nextButton.setText(R.string.login_verify2_bt2);
						activity.nextButton.setBackgroundResource(R.drawable.home_bg_loginbutton);
						activity.nextButton.setEnabled(true);

					} else {

						activity.nextButton.setText("(" + String.valueOf(count) + ")重新发送");
						activity.nextButton.setBackgroundResource(R.drawable.regist_bg_button1);
					}

				} catch (Exception e) {
					e.printStackTrace();
				}

				break;
			}
		}
	}
}
