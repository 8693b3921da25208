/*
 * Handles the SMS password button. It reads the phone field and either asks for a number, or shows
 * a sending toast and issues a GET through the Weibo SDK runner, whose callback posts code 1 or 2
 * to the activity's handler.
 */
package com.bellelor.brandphhs.wifi.ui;

import android.app.Activity;
import android.view.View;
import android.widget.Toast;

import com.sina.weibo.sdk.auth.WeiboParameters;
import com.sina.weibo.sdk.net.AsyncWeiboRunner;

import java.util.HashMap;

class PasswordRequestClickListener implements View.OnClickListener {

	final WifiAct act;
	final Activity activity;
	
	PasswordRequestClickListener(WifiAct act,Activity activity) {
		this.act = act;
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		act.phone = act.phoneInput.getText().toString();
		if (act.phone == null || act.phone.equals("")) {
			Toast.makeText(act, "请输入手机号码", Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(act, "短信发送中，请注意查收！", Toast.LENGTH_SHORT).show();
			// The method, phone, uid, channel and mac are packed into the URL with '@' separators,
			// and the parameter object stays empty.
			String url = com.bellelor.brandphhs.AppConfig.getInstance().getServerUrl("wifi") + "/appinterface?method=getPassword" + "@username=" + act.phone
					+ "@uid=" + act.uid + "@channelid=1@mac=mactest";
			WeiboParameters param = new WeiboParameters();
			HashMap<String, Object> map = new HashMap<String, Object>();
			AsyncWeiboRunner.request(activity, url, param, "GET", new PasswordRequestCallback(this));
		}

	}
}
