package com.bellelor.brandphhs;

import com.hp.smartmobile.SmartMobile;

/**
 * The app's own settings (ids, server URLs), read from the settings file through SmartMobile.
 */
public class AppConfig {
	private static final AppConfig INSTANCE = new AppConfig();

	public static AppConfig getInstance() {
		return INSTANCE;
	}

	private String get(String key) {
		return SmartMobile.singleton().getSmartMobileSettings().getProperty(key);
	}

	public String getAppId() {
		return get("app.appId");
	}

	public String getTencentAppId() {
		return get("app.tencentAppId");
	}

	/** The web app's start page in debug mode. */
	public String getIndexUrl() {
		return get("app.indexUrl");
	}

	/** Scheme and host of the log and container server. */
	public String getBaseUrl() {
		return get("app.baseUrl");
	}

	/** Path of the container server's API under its host. */
	public String getApiPath() {
		return get("app.apiPath");
	}

	/** Where the app can be downloaded. */
	public String getHostValue() {
		return get("app.hostValue");
	}

	public String getScheme() {
		return get("app.scheme");
	}

	public String getHost() {
		return get("app.host");
	}

	public String getPort() {
		return get("app.port");
	}

	/** The shop API, ending in /KBS/api. */
	public String getLocalApiUrl() {
		return get("app.localApiUrl");
	}

	/** Prefix of relative image paths. */
	public String getBlankPath() {
		return get("app.blankPath");
	}

	/** The send-rice page (the home's send-rice button). */
	public String getHeaderTitle() {
		return get("app.headerTitle");
	}

	/** The page a scanned K-gold code leads to. */
	public String getHeaderSubtitle() {
		return get("app.headerSubtitle");
	}

	/** Scheme and host of a server named in the code's URLs: upgrade, api, wifi or portal. */
	public String getServerUrl(String name) {
		return get("host." + name);
	}
}
