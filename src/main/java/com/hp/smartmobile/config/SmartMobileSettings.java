package com.hp.smartmobile.config;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * The framework's settings, read from a properties file that ships with the app. A JVM system
 * property of the same name overrides a key; a value set while the app runs overrides both.
 */
public class SmartMobileSettings {
	private final Properties mProperties = new Properties();
	private final Properties mSet = new Properties();

	public SmartMobileSettings(InputStream in) throws IOException {
		try {
			mProperties.load(in);
		} finally {
			in.close();
		}
	}

	public String getProperty(String key) {
		return mSet.getProperty(key, System.getProperty(key, mProperties.getProperty(key, "")));
	}

	public void setProperty(String key, String value) {
		mSet.setProperty(key, value);
	}

	public String getDBName() {
		return getProperty("sm.dbName");
	}

	public String getLogfileName() {
		return getProperty("sm.logfileName");
	}

	public String getPackageDir() {
		return getProperty("sm.packageDir");
	}

	public String getPackageExt() {
		return getProperty("sm.packageExt");
	}

	public boolean isDebugMode() {
		return Boolean.parseBoolean(getProperty("sm.debugMode"));
	}

	public boolean isCustomProxy() {
		return Boolean.parseBoolean(getProperty("sm.customProxy"));
	}

	public String getProxyAddress() {
		return getProperty("sm.proxyAddress");
	}

	public int getProxyPort() {
		return Integer.parseInt(getProperty("sm.proxyPort"));
	}

	/** Hosts reached without a proxy, ';'-separated; '*' stands for one label. */
	public String getNoProxyHost() {
		return getProperty("sm.noProxyHost");
	}

	public String getServerProtocol() {
		return getProperty("sm.serverProtocol");
	}

	public void setServerProtocol(String protocol) {
		setProperty("sm.serverProtocol", protocol);
	}

	public String getServerHost() {
		return getProperty("sm.serverHost");
	}

	public void setServerHost(String host) {
		setProperty("sm.serverHost", host);
	}

	public int getServerPort() {
		return Integer.parseInt(getProperty("sm.serverPort"));
	}

	public void setServerPort(int port) {
		setProperty("sm.serverPort", String.valueOf(port));
	}
}
