/*
 * Public-field request bean naming a mobilet, its local version, platform, language and device
 * type. Every field starts null, and toString lists all five.
 */
package com.bellelor.brandphhs.vo;

import java.io.Serializable;

public class MobiletDownloadDiffRequest implements Serializable
{
	
	public String mobilet;
	public String localVer;
	public String platform;
	public String language;
	public String deviceType;

	public MobiletDownloadDiffRequest()
	{
	}

	@Override
	public String toString() {
		return "MobiletDownloadDiffRequest [mobilet=" + mobilet
				+ ", localVer=" + localVer + ", platform=" + platform
				+ ", language=" + language + ", deviceType=" + deviceType + "]";
	}
}
