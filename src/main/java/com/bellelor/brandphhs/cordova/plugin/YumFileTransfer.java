/*
 * Supplies SMFileTransfer with the endpoint and request body for a streamed download. The URL is
 * built from the resource manager's server info and AppConfig's API path, and the body is a fixed
 * JSON envelope.
 */
package com.bellelor.brandphhs.cordova.plugin;

import com.hp.smartmobile.SmartMobile;
import com.hp.smartmobile.cordova.plugin.SMFileTransfer;
import com.hp.smartmobile.domain.ServerInfo;
import com.hp.smartmobile.service.IResourceManager;
import com.bellelor.brandphhs.AppConfig;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class YumFileTransfer extends SMFileTransfer{

	@Override
	protected String getDownloadUrl(JSONArray args) {
		IResourceManager rm = (IResourceManager) SmartMobile.singleton().getServiceLocator().lookupService("RESOURCE_SERVICE");
		ServerInfo si = rm.getServerInfo();
		StringBuilder sb = new StringBuilder();
		sb.append(si.getServerProtocal()).append("://");
		sb.append(si.getServerRoot()).append(":").append(si.getServerPort());
		sb.append(AppConfig.getInstance().getApiPath()).append("/mas/mobile/invokeStream");
		return sb.toString();
	}

	@Override
	protected String getDataContent(JSONArray args) throws JSONException {
		 JSONObject inputObj = new JSONObject();
		 inputObj.put("deviceType", "Phone");
		 inputObj.put("language", "zh");
		 inputObj.put("platform", "Android");
		 inputObj.put("mobilet", "COMMON");
		 inputObj.put("dataType", "JSON");
		 JSONObject dataObj = new JSONObject();

		 JSONObject inputParam = new JSONObject();
		 inputParam.put("imgUrl", "10");
		 inputParam.put("type", ".jpg");
		 inputParam.put("downloadType", "post");
		 dataObj.put("inputData", inputParam);

		 dataObj.put("serviceName", "");
		 inputObj.put("data", dataObj);
		 
		 return inputObj.toString();
	}
	
	
}
