/*
 * Carries a single success flag with a getter only; with no setter or constructor it reads false
 * by default.
 */
package com.bellelor.android.phhs.vo;

public class BarcodeScanResult {

	private boolean success;

	public boolean getSuccess() {
		return success;
	}

	@Override
	public String toString() {
		return "BarcodeScpoint [success=" + success + "]";
	}
}
