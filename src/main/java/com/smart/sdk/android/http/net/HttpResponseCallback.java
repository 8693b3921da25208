package com.smart.sdk.android.http.net;

import com.smart.sdk.android.http.exception.HttpException;

/**
 * Answer of a request run by HttpRequestExecutor, called on the request's thread.
 */
public interface HttpResponseCallback {
	public void onSuccess(String response);

	public void onFailure(HttpException e);
}
