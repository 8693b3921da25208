/*
 * Holds device and container facts as plain fields. SmartMobileResourceManager fills one instance
 * in its constructor and hands out that same object from its getter. Any setter call therefore
 * changes what every later reader sees.
 */
package com.hp.smartmobile.domain;

/**
 * Facts of the container (this app) and the device it runs on.
 */
public class ContainerInfo {
	private String containerVersion;
	private String containerLanguage;
	private String deviceId;
	private String deviceType;
	private String macAddress;
	private String os;
	/**
	 * Width and height are in pixels from the display metrics, so they follow the orientation at
	 * the moment they were read.
	 */
	private int screenX;
	private int screenY;
	/**
	 * Density in dots per inch as Android reports it, such as 160 or 320.
	 */
	private int dpi;

	public String getContainerVersion() {
		return containerVersion;
	}

	public void setContainerVersion(String containerVersion) {
		this.containerVersion = containerVersion;
	}

	public String getContainerLanguage() {
		return containerLanguage;
	}

	public void setContainerLanguage(String containerLanguage) {
		this.containerLanguage = containerLanguage;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	/** "phone" or "tablet". */
	public String getDeviceType() {
		return deviceType;
	}

	public void setDeviceType(String deviceType) {
		this.deviceType = deviceType;
	}

	public String getMacAddress() {
		return macAddress;
	}

	public void setMacAddress(String macAddress) {
		this.macAddress = macAddress;
	}

	public String getOs() {
		return os;
	}

	public void setOs(String os) {
		this.os = os;
	}

	public int getScreenX() {
		return screenX;
	}

	public void setScreenX(int screenX) {
		this.screenX = screenX;
	}

	public int getScreenY() {
		return screenY;
	}

	public void setScreenY(int screenY) {
		this.screenY = screenY;
	}

	public int getDpi() {
		return dpi;
	}

	public void setDpi(int dpi) {
		this.dpi = dpi;
	}
}
