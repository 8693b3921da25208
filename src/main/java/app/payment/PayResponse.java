package app.payment;

/**
 * A payment result handed back by a wallet's callback.
 */
public class PayResponse {
}
