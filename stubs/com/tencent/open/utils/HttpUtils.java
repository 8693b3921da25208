// Stand-in for the Tencent open SDK's HttpUtils: real HTTP to the graph host (setting host.qqGraph) on a worker thread (through the
// stand-ins' shared HttpURLConnection code in AsyncWeiboRunner).
package com.tencent.open.utils;

import com.bellelor.brandphhs.AppConfig;
import com.sina.weibo.sdk.net.AsyncWeiboRunner;
import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class HttpUtils {
	/** Calls <host.qqGraph>/<api> with the token's values; a 200 JSON answer reaches onComplete, the rest onError. */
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
					boolean get = "GET".equals(method);
					String form = AsyncWeiboRunner.form(params);
					HttpURLConnection c = AsyncWeiboRunner.open(AppConfig.getInstance().getServerUrl("qqGraph") + "/" + api, method, get ? form : null,
							get ? null : form, "application/x-www-form-urlencoded", new HashMap<String, String>());
					if (c.getResponseCode() != 200)
						throw new Exception("HTTP " + c.getResponseCode());
					answer = new JSONObject(AsyncWeiboRunner.read(c, 200));
				} catch (Exception e) {
					listener.onError(new UiError(-1, e.toString(), null));
					return;
				}
				listener.onComplete(answer);
			}
		}.start();
	}
}
