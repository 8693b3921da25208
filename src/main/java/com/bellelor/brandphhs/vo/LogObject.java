/*
 * Serializable log record with two shapes: an error report and a user/device profile, each built
 * by its own static factory. Both factories go through the private constructor, which fills the
 * MAC address from the RESOURCE_SERVICE container info and downloadUrl from AppConfig's host
 * value. Fields a factory does not set keep their defaults: empty strings, zero numbers and
 * channel "BrandMobileSite". After construction, only mac address, downloadUrl, channel, adid and
 * jpushRegId can still be changed, through setters.
 */
package com.bellelor.brandphhs.vo;

import com.hp.smartmobile.SmartMobile;
import com.hp.smartmobile.service.IResourceManager;
import com.bellelor.brandphhs.AppConfig;

import java.io.Serializable;

public class LogObject implements Serializable {
	
	private String userId = "";
	private String appId = "";
	private String appVer = "";
	private String containerVer = "";
	private String deviceOS = "";
	private String deviceType = "";
	private double latitude = 0; // 纬度
	private double longitude = 0; // 经度
	/**
	 * Fixed default that neither factory touches. Only setChannel changes it.
	 */
	private String channel = "BrandMobileSite";
	private String macAddress = "";
	private String deviceName = "";
	private String deviceId = "";
	private String language = "";
	private String osVer = "";
	private int screenX = 0;
	private int screenY = 0;
	private String errCode = "";
	private String errName = "";
	private String errMsg = "";
	private String errStack = "";
	private int dpi = 0;
	/**
	 * These stay empty unless setAdid or setJpushRegId is called after a factory returns.
	 */
	private String adid = "";
	private String jpushRegId = "";
	private String downloadUrl;
	  
	/**
	 * Private, so the two factories are the only way to get an instance. Any construction
	 * therefore needs the RESOURCE_SERVICE lookup and AppConfig instance to be usable at that
	 * moment.
	 */
	private LogObject() {
		this.macAddress = ((IResourceManager)SmartMobile.singleton().getServiceLocator().lookupService("RESOURCE_SERVICE")).getContainerInfo().getMacAddress();
		this.downloadUrl = AppConfig.getInstance().getHostValue();
	}

	/**
	 * Error-report shape. Device OS, type, name, language, OS version and screen metrics stay
	 * empty or 0, and latitude and longitude stay 0.
	 */
	public static LogObject newPostLog(String userId, String appId, String deviceId, String appVer, String containerVer, 
			String errCode, String errName, String errMsg, String errStack) {
		
		LogObject postLog = new LogObject();
		
		postLog.userId = userId;
		postLog.appId = appId;
		postLog.deviceId = deviceId;
		postLog.appVer = appVer;
		postLog.containerVer = containerVer;
		postLog.errCode = errCode;
		postLog.errName = errName;
		postLog.errMsg = errMsg;
		postLog.errStack = errStack;
		
		return postLog;
	}

	/**
	 * Profile shape. All four error fields stay empty strings. The arguments are copied as given,
	 * with no range check on coordinates or screen values.
	 */
	public static LogObject newLogUser(String userId, String appId, String deviceId, String appVer, String containerVer, 
			String deviceOS, String deviceType, String deviceName, String language, String osVer, int screenX, int screenY, int dpi,
			double latitude, double longitude) {
		LogObject logUser = new LogObject();
		logUser.userId = userId;
		logUser.appId = appId;
		logUser.deviceId = deviceId;
		logUser.appVer = appVer;
		logUser.containerVer = containerVer;
		logUser.deviceOS = deviceOS;
		logUser.deviceType = deviceType;
		logUser.deviceName = deviceName;
		logUser.language = language;
		logUser.osVer = osVer;
		logUser.screenX = screenX;
		logUser.screenY = screenY;
		logUser.dpi = dpi;
		logUser.latitude = latitude;
		logUser.longitude = longitude;
		return logUser;
	}

  public String getUserId() {
    return this.userId;
  }

  public String getAppId() {
    return this.appId;
  }

  public String getDeviceId() {
    return this.deviceId;
  }

  public String getMacAddress() {
    return this.macAddress;
  }

  /**
   * Overrides the value read from the container in the constructor.
   */
  public void setMacAddress(String macAddress) {
    this.macAddress = macAddress;
  }

  public String getAppVer() {
    return this.appVer;
  }
  
  public String getContainerVer() {
    return this.containerVer;
  }
  
  public String getErrCode() {
    return this.errCode;
  }

  public String getErrName() {
    return this.errName;
  }

  public String getErrMsg() {
    return this.errMsg;
  }

  public String getErrStack() {
    return this.errStack;
  }
  
  public String getDeviceOS() {
	  return this.deviceOS;
  }
  
  public String getDeviceType() {
	  return this.deviceType;
  }
  
  public String getDeviceName() {
	  return this.deviceName;
  }
  
  public String getLanguage() {
	  return this.language;
  }
  
  public String getOsVer() {
	  return this.osVer;
  }
  
  public int getScreenX() {
	  return this.screenX;
  }
  
  public int getScreenY() {
	  return this.screenY;
  }
  
  public int getDpi() {
	  return this.dpi;
  }
  
  public double getLatitude() {
	return latitude;
  }

  public double getLongitude() {
	return longitude;
  }

  public String getDownloadUrl() {
    return this.downloadUrl;
  }

  public void setDownloadUrl(String downloadUrl) {
    this.downloadUrl = downloadUrl;
  }

public String getChannel() {
	return channel;
}

public void setChannel(String channel) {
	this.channel = channel;
}

public String getAdid() {
	return adid;
}

public void setAdid(String adid) {
	this.adid = adid;
}

public String getJpushRegId() {
	return jpushRegId;
}

public void setJpushRegId(String jpushRegId) {
	this.jpushRegId = jpushRegId;
}
}
