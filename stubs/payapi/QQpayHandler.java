// Stand-in for the QQ wallet SDK's QQpayHandler: no wallet pays here, so a result is unpaid unless a test set it paid.
package payapi;

import android.content.Intent;

import paydata.PayResponse;

public class QQpayHandler {
	private static boolean nextPaid;

	/** Test hook: the next payment result handed to a QQpayCallback is paid. */
	public static synchronized void nextPaid() {
		nextPaid = true;
	}

	public void handleIntent(Intent intent, QQpayCallback callback) {
		boolean paid;
		synchronized (QQpayHandler.class) {
			paid = nextPaid;
			nextPaid = false;
		}
		callback.onPayResult(new PayResponse(paid));
	}
}
