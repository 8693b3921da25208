/*
 * Declares only a callback with success and failure, each passed a result.
 */
package com.hp.smartmobile.service;

public interface IPayService {
	public interface CallbackListener {
		public void onSuccess(Object result);

		public void onFail(Object result);
	}
}
