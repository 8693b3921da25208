/*
 * Works out the folders the app uses and the device facts once, in the constructor. It keeps them
 * in two objects, and the getters return those same instances on every call. The server, by
 * contrast, is read from the settings on each call. onCreate only reports the service ready to the
 * initialization listener, when one was given.
 */
package com.hp.smartmobile.service.impl;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.util.DisplayMetrics;

import com.hp.smartmobile.IContextable;
import com.hp.smartmobile.Utils;
import com.hp.smartmobile.config.SmartMobileSettings;
import com.hp.smartmobile.domain.ContainerInfo;
import com.hp.smartmobile.domain.ServerInfo;
import com.hp.smartmobile.domain.ServiceInfo;
import com.hp.smartmobile.service.IResourceManager;
import com.hp.smartmobile.service.SmartMobileService;

import java.io.File;

/**
 * Local paths, device facts and the server, worked out when the service is made, as other
 * services ask for them before this one is created.
 */
public class SmartMobileResourceManager extends SmartMobileService implements IResourceManager {
	private final SmartMobileSettings mSettings;
	private final ServiceInfo mServiceInfo = new ServiceInfo();
	private final ContainerInfo mContainerInfo = new ContainerInfo();

	public SmartMobileResourceManager(IContextable context, SmartMobileSettings settings) {
		super(context);
		mSettings = settings;
		Context c = (Context) context.getRawContext();
		File files = c.getFilesDir();
		File external = c.getExternalFilesDir(null);
		// External app storage can be null when it is unavailable; downloads and apks then go
		// under internal files instead.
		File shared = external != null ? external : files;
		mServiceInfo.setAppsPath(dir(files, "apps"));
		// Sources and apps share one folder, so resized images end up under the internal apps
		// folder.
		mServiceInfo.setSourcePath(mServiceInfo.getAppsPath());
		mServiceInfo.setDownloadPath(dir(shared, "download"));
		mServiceInfo.setApkDirPath(dir(shared, "apk"));
		mServiceInfo.setResizeImagePath(dir(new File(mServiceInfo.getSourcePath()), "resizeimages")); // YumMedia answers sourceRoot + "resizeimages/"
		mServiceInfo.setSinaWeiboAppKey(settings.getProperty("social.sinaWeiboAppKey"));
		mServiceInfo.setSinaWeiboRedirectUri(settings.getProperty("social.sinaWeiboRedirectUri"));

		try {
			mContainerInfo.setContainerVersion(c.getPackageManager().getPackageInfo(c.getPackageName(), 0).versionName);
		} catch (PackageManager.NameNotFoundException e) {
			mContainerInfo.setContainerVersion("0");
		}
		DisplayMetrics dm = c.getResources().getDisplayMetrics();
		Configuration conf = c.getResources().getConfiguration();
		mContainerInfo.setScreenX(dm.widthPixels);
		mContainerInfo.setScreenY(dm.heightPixels);
		mContainerInfo.setDpi(dm.densityDpi);
		// The screen-size bits of the layout are compared with LARGE. Large and xlarge screens
		// count as tablet; small and normal count as phone.
		mContainerInfo.setDeviceType((conf.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
				>= Configuration.SCREENLAYOUT_SIZE_LARGE ? "tablet" : "phone");
		mContainerInfo.setContainerLanguage(conf.locale.getLanguage());
		mContainerInfo.setOs("android");
		mContainerInfo.setDeviceId(Utils.getDeviceToken(c));
		mContainerInfo.setMacAddress(Utils.getLocalMacAddress(c));
	}

	/**
	 * The result of mkdirs is ignored, so the path is returned even if the folder could not be
	 * made. A folder that already exists is kept as it is.
	 */
	private static String dir(File parent, String name) {
		File f = new File(parent, name);
		f.mkdirs();
		return f.getAbsolutePath();
	}

	@Override
	protected void onCreate() {
		OnStatusChangeListener l = getInitializtionListener();
		if (l != null) {
			l.onReady(this);
		}
	}

	@Override
	public ContainerInfo getContainerInfo() {
		return mContainerInfo;
	}

	@Override
	public ServiceInfo getServiceInfo() {
		return mServiceInfo;
	}

	/** Made on each call, as debug mode sets the server in the settings. */
	@Override
	public ServerInfo getServerInfo() {
		// getServerPort parses the settings value, so a missing or non-numeric port throws
		// NumberFormatException here.
		return new ServerInfo(mSettings.getServerProtocol(), mSettings.getServerHost(), mSettings.getServerPort());
	}
}
