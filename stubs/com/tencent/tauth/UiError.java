// Stand-in for the Tencent open SDK's UiError: why a QQ call failed.
package com.tencent.tauth;

public class UiError {
	public UiError(int errorCode, String errorMessage, String errorDetail) {
	}
}
