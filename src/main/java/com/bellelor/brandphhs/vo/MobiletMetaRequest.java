/*
 * Public-field request for mobilet metadata. It defaults to phone, Android, default language and
 * JSON, and carries a nested data block whose service name defaults to "mobiletMeta".
 */
package com.bellelor.brandphhs.vo;

import java.io.Serializable;

public class MobiletMetaRequest implements Serializable
{
	
    public String deviceType = "Phone";
    public String language = "default";
    public String platform = "Android";
    public String mobilet = "";
    public String dataType = "JSON";
    public String apkVersion;
    public String resouceVersion;
    public RequestData data = new RequestData();
    
    
    
    public static class RequestData {
    	public String serviceName = "mobiletMeta";
    	public String pix = "";
    	
		@Override
		public String toString() {
			return "Data [serviceName=" + serviceName + ", pix=" + pix + "]";
		}
    }

	/**
	 * Leaves out apkVersion and resouceVersion. data is printed through RequestData.toString under
	 * the label "Data".
	 */
	@Override
	public String toString() {
		return "MobiletMetaRequest [deviceType=" + deviceType + ", language="
				+ language + ", platform=" + platform + ", mobilet=" + mobilet
				+ ", dataType=" + dataType + ", data=" + data + "]";
	}
}
