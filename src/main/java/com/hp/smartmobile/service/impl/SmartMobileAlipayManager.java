package com.hp.smartmobile.service.impl;

import android.app.Activity;

import com.alipay.sdk.app.PayTask;
import com.hp.smartmobile.IContextable;
import com.hp.smartmobile.service.IAlipayManager;
import com.hp.smartmobile.service.SmartMobileService;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Pays an order through the Alipay SDK off the UI thread and answers on it: resultStatus 9000 is
 * paid, 8000 awaits confirmation, anything else failed. The answer is the SDK's result as JSON.
 */
public class SmartMobileAlipayManager extends SmartMobileService implements IAlipayManager {
	private static final Pattern PART = Pattern.compile("(\\w+)=\\{(.*?)\\}(?=;\\w+=\\{|$)");

	public SmartMobileAlipayManager(IContextable context) {
		super(context);
	}

	@Override
	protected void onCreate() {
		OnStatusChangeListener l = getInitializtionListener();
		if (l != null) {
			l.onReady(this);
		}
	}

	@Override
	public void pay(final Activity activity, final String orderInfo, final CallbackListener listener) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				final JSONObject result = parse(new PayTask(activity).pay(orderInfo));
				getContext().runOnUIThread(new Runnable() {
					@Override
					public void run() {
						String status = result.optString("resultStatus");
						if ("9000".equals(status)) {
							listener.onSuccess(result.toString());
						} else if ("8000".equals(status)) {
							listener.onConfirm(result.toString());
						} else {
							listener.onFail(result.toString());
						}
					}
				});
			}
		}).start();
	}

	private static JSONObject parse(String answer) {
		JSONObject json = new JSONObject();
		Matcher m = PART.matcher(answer == null ? "" : answer);
		try {
			while (m.find()) {
				json.put(m.group(1), m.group(2));
			}
		} catch (JSONException e) {
			// keys are plain words: not reached
		}
		return json;
	}
}
