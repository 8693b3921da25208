/*
 * Captures a snapshot of device and app details when a crash report object is built, together with
 * a caller-supplied log text and operation step. Device model, manufacturer and OS version come
 * from static DeviceInfo fields. Device id, container version, screen size and density come from
 * the container info of the RESOURCE_SERVICE, so that service must be registered before a CrashLog
 * is created. Every field is a public string. resVersion and mobiletID are not filled in here and
 * keep their empty default.
 */
package com.bellelor.brandphhs.vo;

import com.hp.smartmobile.SmartMobile;
import com.hp.smartmobile.domain.ContainerInfo;
import com.hp.smartmobile.service.IResourceManager;
import com.bellelor.brandphhs.DeviceInfo;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CrashLog implements Serializable {

	private static final long serialVersionUID = 1L;
	
	public String logInfo = null;
	public String operStep = "";
	public String deviceOS = "";
	public String deviceType = "";
	public String deviceModel = "";
	public String deviceManufacturer = "";
	public String deviceOsVersion = "";
	public String deviceID = "";
	public String apkVersion = "";
	public String screenWidth = "";
	public String screenHeight = "";
	public String screenDpi = "";
	public String crashTime = "";
	public String resVersion = "";
	public String mobiletID = "";
	
	public CrashLog(String logInfo, String operStep)
	{	
		deviceOS = "Android";
		deviceType = "Phone";
		
		deviceModel = DeviceInfo.deviceModel;
		deviceManufacturer = DeviceInfo.deviceManufacturer;
		deviceOsVersion = DeviceInfo.sdkVersion;
		
		// The lookup result is cast straight to IResourceManager, and its container info supplies
		// all five values below.
		ContainerInfo container = ((IResourceManager)SmartMobile.singleton().getServiceLocator().lookupService("RESOURCE_SERVICE")).getContainerInfo();
		deviceID = container.getDeviceId();
		apkVersion = container.getContainerVersion();
		screenWidth = String.valueOf(container.getScreenX());
		screenHeight = String.valueOf(container.getScreenY());
		screenDpi = String.valueOf(container.getDpi());
		
		// The time is taken when the object is constructed, in the default time zone and locale.
		crashTime = new SimpleDateFormat( "yyyy-MM-dd HH:mm:ss.SSS" ).format(new Date());
		
		// A null logInfo leaves the field at its null default. operStep is copied as given, and
		// that includes null.
		if(logInfo != null)
			this.logInfo = logInfo;
		
		this.operStep = operStep;
	}

	@Override
	public String toString() {
		return "CrashLog [logInfo=" + logInfo + ", operStep=" + operStep
				+ ", deviceOS=" + deviceOS + ", deviceType=" + deviceType
				+ ", deviceModel=" + deviceModel + ", deviceManufacturer="
				+ deviceManufacturer + ", deviceOsVersion=" + deviceOsVersion
				+ ", deviceID=" + deviceID + ", apkVersion=" + apkVersion
				+ ", screenWidth=" + screenWidth + ", screenHeight="
				+ screenHeight + ", screenDpi=" + screenDpi + ", crashTime="
				+ crashTime + ", resVersion=" + resVersion + ", mobiletID="
				+ mobiletID + "]";
	}
}
