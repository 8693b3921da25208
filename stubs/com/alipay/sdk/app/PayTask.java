// Stand-in for the Alipay SDK's PayTask: no Alipay client pays here, so an order comes back cancelled unless a test set the next one paid.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
	private static boolean nextPaid;

	/** Test hook: the next order handed to pay() is paid. */
	public static synchronized void nextPaid() {
		nextPaid = true;
	}

	public PayTask(Activity activity) {
	}

	/** Answers in the SDK's form resultStatus={..};memo={..};result={..}: 9000 paid, 6001 cancelled. */
	public String pay(String orderInfo) {
		boolean paid;
		synchronized (PayTask.class) {
			paid = nextPaid;
			nextPaid = false;
		}
		return paid ? "resultStatus={9000};memo={};result={" + orderInfo + "&success=\"true\"}"
				: "resultStatus={6001};memo={cancelled};result={}";
	}
}
