/*
 * Fetches the whitelist from the api server's whitelist endpoint and saves its whitelist string in
 * preferences under "whitelist". An empty reply leaves the stored value unchanged.
 */
package com.bellelor.brandphhs;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import app.download.RawHttpGet;
import app.storage.PrefsStore;

class WhitelistFetchTask implements Runnable {
	final SplashAct activity;

	WhitelistFetchTask(SplashAct activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		RawHttpGet whitelist=new RawHttpGet("getwhitelist", AppConfig.getInstance().getServerUrl("api") + "/upgrade/api/mu/mobile/whiteList");
		String redirectUrl=whitelist.fetch(activity.self);
		activity.logger().debug("接口response:  "+redirectUrl);
		if(!TextUtils.isEmpty(redirectUrl)){
			try {
				JSONObject jso=new JSONObject(redirectUrl);
				String whiteList= jso.getString("whitelist");	
                PrefsStore.put("whitelist", whiteList, activity.self);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

}
