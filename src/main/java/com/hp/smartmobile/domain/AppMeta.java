package com.hp.smartmobile.domain;

/**
 * What the server says of a web app: its latest version and the container versions it needs
 * (JSON maps by platform, e.g. {"android":"1.2"}).
 */
public class AppMeta {
	private String appId;
	private String appName;
	private String description;
	private String latestVersion;
	private String minContainerVersion;
	private String containerVersion;

	public String getAppId() {
		return appId;
	}

	public String getAppName() {
		return appName;
	}

	public String getDescription() {
		return description;
	}

	public String getLatestVersion() {
		return latestVersion;
	}

	public String getMinContainerVersion() {
		return minContainerVersion;
	}

	public String getContainerVersion() {
		return containerVersion;
	}
}
