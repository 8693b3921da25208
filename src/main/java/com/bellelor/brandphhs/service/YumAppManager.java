/*
 * Extends SmartMobileAppManager to build mobilet download requests and pick the server settings at
 * startup. getPostData serialises the app's id, version and language, plus the container OS, into
 * a JSON body. onCreate loads the app named by AppConfig's app id and passes it to applyApp.
 * Outside debug mode applyApp targets the app's config.js; in debug mode it copies scheme, host
 * and port from AppConfig into the SmartMobile settings.
 */
package com.bellelor.brandphhs.service;

import com.google.gson.Gson;
import com.hp.smartmobile.IContextable;
import com.hp.smartmobile.SmartMobile;
import com.hp.smartmobile.config.SmartMobileSettings;
import com.hp.smartmobile.domain.App;
import com.hp.smartmobile.domain.AppMeta;
import com.hp.smartmobile.domain.ContainerInfo;
import com.hp.smartmobile.service.IResourceManager;
import com.hp.smartmobile.service.impl.SmartMobileAppManager;
import com.bellelor.brandphhs.AppConfig;
import com.bellelor.brandphhs.vo.MobiletDownloadDiffRequest;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

import org.apache.log4j.Logger;
import org.json.JSONException;

public class YumAppManager extends SmartMobileAppManager {

	private String downloadUrl;

	public YumAppManager(IContextable context, SmartMobileSettings setting) {
		super(context, setting);
	}

	@Override
	protected String getDownloadUrl(App requestApp, AppMeta targetApp) {
		return downloadUrl;
	}

	@Override
	protected String getPostData(App requestApp, AppMeta targetApp) {
		MobiletDownloadDiffRequest requester = new MobiletDownloadDiffRequest();

		SmartMobile mobile = SmartMobile.singleton();
		IResourceManager resourceManager = (IResourceManager) mobile.getServiceLocator().lookupService(
				"RESOURCE_SERVICE");
		// The container's OS comes from the resource service, which must be registered under
		// "RESOURCE_SERVICE".
		ContainerInfo cInfo = resourceManager.getContainerInfo();

		requester.deviceType = "Phone";
		requester.language = requestApp.getLang();
		requester.localVer = requestApp.getVersion();
		requester.mobilet = requestApp.getId();
		requester.platform = cInfo.getOs();

		Gson gson = new Gson();
		// Gson writes the request's fields as one JSON object.
		String payload = gson.toJson(requester);
		return payload;
	}

	@Override
	protected void onCreate() {
		super.onCreate();
		AppConfig config = AppConfig.getInstance();
		String itemId = config.getAppId();
		App app = getApp(itemId);
		// With a null app from getApp, only the debug branch of applyApp does anything.
		applyApp(app);
	}

	public void applyApp(App app) {
		SmartMobile mobile = SmartMobile.singleton();
		SmartMobileSettings setting = mobile.getSmartMobileSettings();
		if (!setting.isDebugMode()) {
			if (app != null) {
				String appPath = app.getPath();
				StringBuffer buffer = new StringBuffer();
				buffer.append(appPath);
				buffer.append(File.separator);
				buffer.append("config.js");
				// For example, app path /data/app1 gives /data/app1/config.js with the Unix
				// separator.
				String appCfg = buffer.toString();
				try {
					// Read failures are logged as warnings and not rethrown, so startup carries
					// on.
					loadConfig(appCfg);
				} catch (FileNotFoundException e) {
					logger().warn(e.toString(), e);
				} catch (IOException e) {
					logger().warn(e.toString(), e);
				} catch (JSONException e) {
					logger().warn(e.toString(), e);
				}
			}
		} else {
			AppConfig appConfig = AppConfig.getInstance();
			String scheme = appConfig.getScheme();
			String host = appConfig.getHost();
			String port = appConfig.getPort();
			setting.setServerProtocol(scheme);
			setting.setServerHost(host);
			// Port text such as "8080" becomes 8080; non-numeric text throws NumberFormatException
			// out of applyApp.
			int value = Integer.parseInt(port);
			setting.setServerPort(value);
		}
	}

	private void loadConfig(String config) throws IOException, JSONException {
	}

	private static Logger logger() {
		// The logger is named by the simple class name, "YumAppManager".
		return Logger.getLogger(YumAppManager.class.getSimpleName());
	}
}
