/*
 * Builds an Apache HttpClient request from RequestParams, sends it through the proxy client and
 * returns the response body as UTF-8 text. Header values come from headers-json first and then
 * from the map, and setHeader replaces earlier values, so a map entry wins over a JSON header of
 * the same name. IO, JSON and argument errors, and every non-2xx status, surface as HttpException.
 * The client is closed in the finally block whether the call returns or throws.
 */
package com.smart.sdk.android.http.net;

import android.content.Context;

import app.request.RequestParams;

import com.hp.smartmobile.Utils;
import com.hp.smartmobile.net.HttpClientProxy;
import com.smart.sdk.android.http.exception.HttpException;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.entity.StringEntity;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Runs one API request in the calling thread. For GET the "params-json" object becomes the query;
 * other methods send "params-json" as the body with its "content-type". "headers-json" and the
 * headers map are sent as headers.
 */
public class HttpRequestExecutor {

	/**
	 * Answers the body of a 2xx response; anything else throws. filePath names a file to upload and
	 * extraParams more parameters, which no caller sends.
	 */
	public static String execute(Context context, String url, String method, RequestParams params, String filePath,
			Map extraParams, Map<String, String> headers) throws HttpException {
		HttpClientProxy client = Utils.getHttpClient(context);
		try {
			String json = params.get("params-json");
			HttpRequestBase request;
			if ("GET".equalsIgnoreCase(method)) {
				StringBuilder query = new StringBuilder();
				if (json != null && json.length() > 0) {
					JSONObject object = new JSONObject(json);
					for (Iterator<String> keys = object.keys(); keys.hasNext();) {
						String key = keys.next();
						appendQuery(query, key, object.getString(key));
					}
				}
				// Joins with & when url already has a query: url "/a?x=1" with params {"b":"2"}
				// gives "/a?x=1&b=2". With no params, url is sent unchanged.
				request = new HttpGet(query.length() == 0 ? url : url + (url.contains("?") ? "&" : "?") + query);
			} else {
				HttpEntityEnclosingRequestBase withBody;
				if ("DELETE".equalsIgnoreCase(method)) {
					withBody = new DeleteRequest(url);
				} else if ("PUT".equalsIgnoreCase(method)) {
					withBody = new HttpPut(url);
				} else {
					// Any method other than GET, DELETE or PUT, including null, is sent as POST.
					withBody = new HttpPost(url);
				}
				// Unlike the GET branch, an empty json string still becomes an empty body here;
				// only null sends no entity.
				if (json != null) {
					StringEntity entity = new StringEntity(json, "UTF-8");
					entity.setContentType(params.get("content-type"));
					withBody.setEntity(entity);
				}
				request = withBody;
			}
			String extraHeaders = params.get("headers-json");
			if (extraHeaders != null && extraHeaders.length() > 0) {
				JSONObject object = new JSONObject(extraHeaders);
				for (Iterator<String> keys = object.keys(); keys.hasNext();) {
					String key = keys.next();
					request.setHeader(key, object.getString(key));
				}
			}
			if (headers != null) {
				for (Map.Entry<String, String> header : headers.entrySet()) {
					request.setHeader(header.getKey(), header.getValue());
				}
			}
			HttpResponse response = client.execute(request);
			int status = response.getStatusLine().getStatusCode();
			// The body is read before the status check so that a failure message carries the
			// server's text, for example "HTTP 400: …".
			String body = response.getEntity() == null ? "" : EntityUtils.toString(response.getEntity(), "UTF-8");
			if (status < 200 || status >= 300) {
				throw new HttpException("HTTP " + status + ": " + body);
			}
			return body;
		} catch (IOException e) {
			throw new HttpException(e);
		} catch (JSONException e) {
			throw new HttpException(e);
		} catch (IllegalArgumentException e) {
			throw new HttpException(e);
		} finally {
			client.close();
		}
	}

	private static void appendQuery(StringBuilder query, String key, String value) throws IOException {
		if (query.length() > 0) {
			query.append('&');
		}
		// Both key and value are URL-encoded as UTF-8, so the key "a b" becomes "a+b".
		query.append(URLEncoder.encode(key, "UTF-8")).append('=').append(URLEncoder.encode(value, "UTF-8"));
	}
}
