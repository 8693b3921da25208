// Stand-in for the Tencent open SDK's HttpUtils: real HTTP to graph.qq.com through HttpURLConnection on a worker thread.
package com.tencent.open.utils;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

import org.json.JSONObject;

public class HttpUtils {
	/** Calls https://graph.qq.com/<api> with the token's values; a 200 JSON answer reaches onComplete, the rest onError. */
	public static void request(final QQToken token, final String api, final Map<String, String> params,
			final String method, final IUiListener listener) {
		new Thread() {
			public void run() {
				JSONObject answer;
				try {
					params.put("access_token", token.accessToken);
					params.put("oauth_consumer_key", token.appId);
					params.put("openid", token.openId);
					params.put("format", "json");
					StringBuilder form = new StringBuilder();
					for (Map.Entry<String, String> e : params.entrySet())
						form.append(form.length() > 0 ? "&" : "").append(e.getKey()).append('=')
								.append(URLEncoder.encode(String.valueOf(e.getValue()), "UTF-8"));
					boolean get = "GET".equals(method);
					HttpURLConnection c = (HttpURLConnection) new URL("https://graph.qq.com/" + api
							+ (get ? "?" + form : "")).openConnection();
					c.setConnectTimeout(20000);
					c.setReadTimeout(20000);
					if (!get) {
						c.setDoOutput(true);
						OutputStream out = c.getOutputStream();
						out.write(form.toString().getBytes("UTF-8"));
						out.close();
					}
					if (c.getResponseCode() != 200)
						throw new Exception("HTTP " + c.getResponseCode());
					InputStream in = c.getInputStream();
					ByteArrayOutputStream body = new ByteArrayOutputStream();
					byte[] buf = new byte[4096];
					for (int n; (n = in.read(buf)) > 0;)
						body.write(buf, 0, n);
					in.close();
					answer = new JSONObject(body.toString("UTF-8"));
				} catch (Exception e) {
					listener.onError(new UiError(-1, e.toString(), null));
					return;
				}
				listener.onComplete(answer);
			}
		}.start();
	}
}
