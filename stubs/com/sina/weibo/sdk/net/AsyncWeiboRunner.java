// Stand-in for the Sina Weibo SDK 2.x AsyncWeiboRunner: real HTTP through HttpURLConnection on a worker thread.
package com.sina.weibo.sdk.net;

import android.content.Context;

import com.sina.weibo.sdk.auth.WeiboParameters;
import com.sina.weibo.sdk.exception.WeiboException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpCookie;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class AsyncWeiboRunner {

	/** params go form-encoded (the query for GET, the body otherwise); a 2xx body reaches onComplete, the rest onError. */
	public static void request(Context context, final String url, final WeiboParameters params, final String method,
			final RequestListener listener) {
		new Thread() {
			public void run() {
				String body;
				int code;
				try {
					boolean get = "GET".equalsIgnoreCase(method);
					HttpURLConnection c = open(url, method, get ? form(params) : null,
							get ? null : form(params), "application/x-www-form-urlencoded", new HashMap<String, String>());
					code = c.getResponseCode();
					body = read(c, code);
				} catch (IOException e) {
					listener.onError(new WeiboException(e.toString()));
					return;
				}
				// Any 2xx status counts as success in this stub, whereas the Weibo SDK's
				// HttpManager accepts only 200 and reports other codes as an error carrying the
				// body.
				if (code / 100 == 2)
					listener.onComplete(body);
				else
					listener.onError(new WeiboException(body));
			}
		}.start();
	}

	/**
	 * "params-json" holds the data (the query for GET, otherwise the body sent as "content-type"),
	 * "headers-json" and headers the request headers. Every HTTP answer reaches onComplete as
	 * {responseData, responseHeaders, responseCookies, responseStatusCode}; no answer, onError.
	 */
	public static void requestAndHeadJson(Context context, final String url, final WeiboParameters params,
			final Map<String, String> headers, final String method, final RequestListener listener) {
		new Thread() {
			public void run() {
				JSONObject answer = new JSONObject();
				try {
					String data = params.get("params-json");
					Map<String, String> all = new HashMap<String, String>(headers);
					all.putAll(toMap(params.get("headers-json")));
					boolean get = "GET".equalsIgnoreCase(method);
					HttpURLConnection c = open(url, method, get ? form(toMap(data)) : null, get ? null : data,
							params.get("content-type"), all);
					int code = c.getResponseCode();
					String body = read(c, code);
					JSONObject responseHeaders = new JSONObject();
					JSONObject cookies = new JSONObject();
					for (Map.Entry<String, List<String>> h : c.getHeaderFields().entrySet()) {
						if (h.getKey() == null)
							continue;
						responseHeaders.put(h.getKey(), c.getHeaderField(h.getKey()));
						if ("Set-Cookie".equalsIgnoreCase(h.getKey()))
							for (String v : h.getValue())
								for (HttpCookie cookie : HttpCookie.parse(v))
									cookies.put(cookie.getName(), cookie.getValue());
					}
					Object parsed = null;
					try {
						parsed = new JSONTokener(body).nextValue();
					} catch (JSONException e) {
					}
					answer.put("responseData", parsed instanceof JSONObject || parsed instanceof JSONArray ? parsed : body);
					answer.put("responseHeaders", responseHeaders);
					answer.put("responseCookies", cookies);
					answer.put("responseStatusCode", code);
				} catch (Exception e) {
					listener.onError(new WeiboException(e.toString()));
					return;
				}
				listener.onComplete(answer.toString());
			}
		}.start();
	}

	static Map<String, String> toMap(String json) throws JSONException {
		Map<String, String> map = new HashMap<String, String>();
		if (json != null) {
			JSONObject o = new JSONObject(json);
			for (Iterator<String> i = o.keys(); i.hasNext();) {
				String k = i.next();
				map.put(k, String.valueOf(o.get(k)));
			}
		}
		return map;
	}

	public static String form(Map<String, String> values) throws IOException {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> e : values.entrySet()) {
			if (sb.length() > 0)
				sb.append('&');
			sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
					.append(URLEncoder.encode(String.valueOf(e.getValue()), "UTF-8"));
		}
		return sb.toString();
	}

	public static HttpURLConnection open(String url, String method, String query, String body, String contentType,
			Map<String, String> headers) throws IOException {
		if (query != null && query.length() > 0)
			url += (url.indexOf('?') < 0 ? "?" : "&") + query;
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		c.setConnectTimeout(20000);
		c.setReadTimeout(20000);
		c.setRequestMethod(method.toUpperCase());
		for (Map.Entry<String, String> h : headers.entrySet())
			c.setRequestProperty(h.getKey(), h.getValue());
		if (body != null) {
			c.setDoOutput(true);
			if (contentType != null)
				c.setRequestProperty("Content-Type", contentType);
			OutputStream out = c.getOutputStream();
			out.write(body.getBytes("UTF-8"));
			out.close();
		}
		return c;
	}

	public static String read(HttpURLConnection c, int code) throws IOException {
		InputStream in = code >= 400 ? c.getErrorStream() : c.getInputStream();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		if (in != null) {
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) > 0;)
				out.write(buf, 0, n);
			in.close();
		}
		return out.toString("UTF-8");
	}
}
