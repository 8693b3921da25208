package app.tenpay;

import app.payment.PayResponse;

/**
 * A Tenpay (QQ wallet) payment result: paid or not.
 */
public class PayResult extends PayResponse {
    private final boolean success;

    public PayResult(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }
}
