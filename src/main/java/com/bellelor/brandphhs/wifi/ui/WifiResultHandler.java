/*
 * Runs on the activity's main thread and turns message codes into actions. Codes 1 and 2 toast SMS
 * success or failure, 5 toasts a login failure, and 4 toasts success and finishes the activity
 * with RESULT_OK. Code 3 sends a GET by uid through the Weibo SDK runner with a
 * ShareRequestListener.
 */
package com.bellelor.brandphhs.wifi.ui;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.sina.weibo.sdk.auth.WeiboParameters;
import com.sina.weibo.sdk.net.AsyncWeiboRunner;

import java.util.HashMap;

/**
 * wifiact使用的result处理器
 *
 */
class WifiResultHandler extends Handler {

	final WifiAct act;
	
	WifiResultHandler(WifiAct act) {
		this.act = act;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 3:
			// 网页流程结束，按uid发送请求
			String url = com.bellelor.brandphhs.AppConfig.getInstance().getServerUrl("wifi") + "/appinterface?method=byUid"+"@uid="+act.uid+"@channelid=1@mac=mactest";
			WeiboParameters param = new WeiboParameters();
			HashMap<String, Object> map = new HashMap<String, Object>();
			AsyncWeiboRunner.request(act, url, param, "GET", new ShareRequestListener(this));
			break;
		case 5:
			// 设置失败
			Toast.makeText(act, "用户名或者密码错误或者其他错误，请重试！", Toast.LENGTH_SHORT).show();
			break;
		case 1:
			Toast.makeText(act, "短信发送成功，请输入密码！", Toast.LENGTH_SHORT).show();
			break;

		case 2:
			Toast.makeText(act, "短信发送失败，请重试！", Toast.LENGTH_SHORT).show();
			break;
		case 4:
			Toast.makeText(act, "恭喜您，您已连接上wifi！", Toast.LENGTH_SHORT).show();
			act.setResult(Activity.RESULT_OK, null);//无返回数据
			act.finish();
			break;
		default:
			break;
		}
	}
}
