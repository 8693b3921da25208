/*
 * Public-field response for mobilet metadata. Status and error fields sit at the top level, and
 * the apk/resource container details sit in the nested data block. data is created non-null up
 * front, so reading data fields never starts from a null block unless the field is replaced. Every
 * string field starts null.
 */
package com.bellelor.brandphhs.vo;

import java.io.Serializable;

public class MobiletMetaResponse implements Serializable
{
	
    public String status;
    public String result;
    public String serviceName;
    public String errorCode;
    public String errorMessage;
    public String containerUrl;
    /**
     * The same names, resouceContainerVersion and resouceId, also appear inside ResponseData. The
     * two copies are separate fields.
     */
    public String resouceContainerVersion;
    public String resouceId;
    public String syncTime;
    public ResponseData data = new ResponseData();
        
    public static class ResponseData {
    	public String apkId;
    	public String resouceId;
    	public String apkContainerUrl;
    	public String resouceContainerUrl;
    	public String apkContainerVersion;
    	public String resouceContainerVersion;
    	public String minApkContainerVersion;
    	public String minResouceVersion;
    	/**
    	 * Diff sizes are primitive longs that default to 0, whereas the full sizes are kept as
    	 * strings.
    	 */
    	public long apkDiffSize;
    	public long resouceDiffSize;
    	public String apkSize;
    	public String resouceSize;
    	public String apkLabel;
    	public String apkDescription;
    	public String resouceLabel;
    	public String resouceDescription;
    	
		@Override
		public String toString() {
			return "Data [apkContainerUrl=" + apkContainerUrl
					+ ", resouceContainerUrl=" + resouceContainerUrl
					+ ", apkContainerVersion=" + apkContainerVersion
					+ ", resouceContainerVersion=" + resouceContainerVersion
					+ ", apkDescription=" + apkDescription
					+ ", resouceDescription=" + resouceDescription
					+ ", apkDiffSize=" + apkDiffSize + ", resouceDiffSize="
					+ resouceDiffSize + ", apkId=" + apkId + ", resouceId="
					+ resouceId + ", apkLabel=" + apkLabel
					+ ", resouceLabel=" + resouceLabel + ", minApkContainerVersion="
					+ minApkContainerVersion + ", minResouceVersion="
					+ minResouceVersion + ", apkSize=" + apkSize
					+ ", resouceSize=" + resouceSize + "]";
		}
    }



	/**
	 * syncTime is not part of this text.
	 */
	@Override
	public String toString() {
		return "MobiletMetaResponse [status=" + status + ", result=" + result
				+ ", serviceName=" + serviceName + ", errorCode=" + errorCode
				+ ", errorMessage=" + errorMessage + ", containerUrl="
				+ containerUrl + ", resouceContainerVersion="
				+ resouceContainerVersion + ", resouceId=" + resouceId
				+ ", data=" + data + "]";
	}
}
