/*
 * Activity that receives payment result intents: onCreate shows the splash layout, creates a
 * QQpayHandler for the channel and hands it the launch intent. Later intents go to the same
 * handler. onPayResult forwards the response to the QqPayService found through the SmartMobile
 * service locator, if one is registered, and then finishes the activity.
 */
package com.bellelor.brandphhs.cordova.plugin.qqpay;

import payapi.QQpayCallback;
import payapi.QQpayHandler;
import payapi.QQpayHandlerFactory;
import paydata.PayResponse;
import app.social.QqPayService;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.hp.smartmobile.SmartMobile;
import com.bellelor.mos.R;

public class QQpayCallbackActivity extends Activity implements QQpayCallback {
	String channel = "";

	QQpayHandler handler;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash_act);
		handler = QQpayHandlerFactory.create(this, channel);
		handler.handleIntent(getIntent(), this);
	}

	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent keeps getIntent in step with the latest delivery; the handler used here was
		// created in onCreate.
		this.setIntent(intent);
		handler.handleIntent(intent, this);
	}

	public void onPayResult(PayResponse response) {
		SmartMobile sm = SmartMobile.singleton();
		QqPayService qqpayService = (QqPayService) sm.getServiceLocator().lookupService("TENCENT_QQPAY_SERVICE");
		if (qqpayService != null) {
			qqpayService.onPayResult(response);
		}
		finish();
	}
}
