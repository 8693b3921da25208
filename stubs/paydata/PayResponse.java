// Stand-in for the QQ wallet SDK's PayResponse: the wallet's payment result, a Tenpay PayResult.
package paydata;

import app.tenpay.PayResult;

public class PayResponse extends PayResult {
	public PayResponse(boolean paid) {
		super(paid);
	}
}
