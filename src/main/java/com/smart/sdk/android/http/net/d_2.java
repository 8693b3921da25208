package com.smart.sdk.android.http.net;

import com.smart.sdk.android.http.exception.HttpException;

/**
 * Answer of a request, as HttpResponseCallback: a(String) on success, a(HttpException) on failure.
 */
public interface d_2 {
	public void a(String response);

	public void a(HttpException e);
}
