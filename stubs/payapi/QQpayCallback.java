// Stand-in for the QQ wallet SDK's QQpayCallback: receives the wallet's payment result.
package payapi;

import paydata.PayResponse;

public interface QQpayCallback {
	void onPayResult(PayResponse response);
}
