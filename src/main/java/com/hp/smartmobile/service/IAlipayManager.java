/*
 * Pays an order string through Alipay. The listener hears success, failure, or a payment still
 * awaiting confirmation.
 */
package com.hp.smartmobile.service;

import android.app.Activity;

public interface IAlipayManager {
	public interface CallbackListener {
		public void onSuccess(String result);

		public void onFail(String result);

		public void onConfirm(String result);
	}

	public void pay(Activity activity, String orderInfo, CallbackListener listener);
}
