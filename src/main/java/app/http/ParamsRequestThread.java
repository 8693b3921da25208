/*
 * Runs one request on its own thread with headers from buildParamsHeaders, which sign the sorted
 * params-json pairs as they are. It then takes "pic" out of the caller's params, sends it as a
 * file path and reports to the listener on this thread.
 */
package app.http;

import android.content.Context;

import com.smart.sdk.android.http.exception.HttpException;

import java.util.Map;

import app.request.RequestParams;

import com.smart.sdk.android.http.net.HttpRequestExecutor;
import com.smart.sdk.android.http.net.HttpResponseCallback;

final class ParamsRequestThread extends Thread {
	final Context context;
	final String path;
	final String url;
	final RequestParams params;
	final Map extraParams;
	final HttpResponseCallback listener;

	ParamsRequestThread(RequestParams params, String path,Context context, String url, Map extraParams, HttpResponseCallback listener ) {
		this.params = params;
		this.path = path;
		this.context = context;
		this.url = url;
		this.extraParams = extraParams;
		this.listener = listener;
	}

	@Override
	public void run() {
        try {
        	// The headers read only the params-json entry, so the "pic" value taken out next never
        	// reaches the signature.
        	Map<String, String> headers = ApiRequests.buildParamsHeaders(params, path);
        	String filePathKey = "pic";
    		String filePathValue = params.get(filePathKey);
    		params.remove(filePathKey);

            String result = HttpRequestExecutor.execute(context, path, url, params, filePathValue, extraParams, headers);
            if(listener != null) listener.onSuccess(result);
        } catch(HttpException e) {
        	if(listener != null) listener.onFailure(e);
        } catch (Exception e) {
			e.printStackTrace();
			// Other exceptions are wrapped with the exception itself as their cause.
			if(listener != null) listener.onFailure(new HttpException(e));
		}
	}
}
