/*
 * Fetches the server time by posting an empty JSON body to baseUrl plus "/mas/mobile/syncTS", then
 * stores the gap between responseData.currentTs and the local clock in OtherService.timeOffset.
 */
package com.bellelor.brandphhs.service;

import android.text.TextUtils;

import app.download.JsonUtils;
import app.download.RawHttpPost;

import java.util.Map;

class TimeSyncTask implements Runnable {

	final OtherService service;
	final String baseUrl;

	TimeSyncTask(OtherService service, String baseUrl) {
		this.service = service;
		this.baseUrl = baseUrl;
	}

	@Override
	public void run() {
		String path = "/mas/mobile/syncTS";
		String url = baseUrl + path;
		String uuid = "syncTime";
		RawHttpPost post = new RawHttpPost(uuid, url);
		String contentType = "application/json";
		String payload = "";
		String response = post.post(service, contentType, path, payload);
		long ts = 0;
		if (!TextUtils.isEmpty(response)) {
			Map<String, Object> profile = JsonUtils.parseMap(response);
			if (profile != null) {
				Map<String, Object> serverData = (Map<String, Object>) profile.get("responseData");
				try {
					// A missing responseData or currentTs, or a non-numeric value, is logged and
					// leaves ts at 0.
					ts = Long.parseLong(serverData.get("currentTs").toString());
				} catch (Exception e) {
					OtherService.getLogger().warn(e.toString(), e);
				}
			}

		}
		if (ts != 0) {
			// A ts of 0 means no usable answer and keeps the old offset. A server time of
			// 1,000,500 against a local time of 1,000,000 gives an offset of 500.
			OtherService.timeOffset = ts - System.currentTimeMillis();
		}

	}

}
