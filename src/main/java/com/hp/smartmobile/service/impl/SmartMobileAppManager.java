/*
 * Keeps a map of app records, keyed by app id, that mirrors a database table. It installs the app
 * packages bundled in the assets and downloads, unzips and installs upgrades for single apps.
 * onCreate loads the table, then either installs the bundled packages or wipes and reinstalls them
 * when checkNeedUp reports stale versions. upgradeApp registers an AppUpgradeTask under the object
 * lock, runs its download outside the lock and then unregisters it; cancelAppUpgrade only flags
 * that task. Records use status 1 for an entry with version "0" and no installed files, 2 while
 * upgrading and 3 once installed, and every listener callback from an upgrade is posted through
 * runOnUIThread.
 */
package com.hp.smartmobile.service.impl;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hp.smartmobile.IContextable;
import com.hp.smartmobile.SmartMobile;
import com.hp.smartmobile.Utils;
import com.hp.smartmobile.config.SmartMobileSettings;
import com.hp.smartmobile.domain.App;
import com.hp.smartmobile.domain.AppMeta;
import com.hp.smartmobile.domain.Download;
import com.hp.smartmobile.domain.ServerInfo;
import com.hp.smartmobile.domain.Status;
import com.hp.smartmobile.persistance.AppDao;
import com.hp.smartmobile.persistance.SMAppDao;
import com.hp.smartmobile.persistance.SMSQLiteOpenHelper;
import com.hp.smartmobile.service.IAppManager;
import com.hp.smartmobile.service.IDownloadManager;
import com.hp.smartmobile.service.IResourceManager;
import com.hp.smartmobile.service.IStorageManager;
import com.hp.smartmobile.service.SmartMobileService;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.zip.ZipInputStream;

import org.apache.log4j.Logger;

public class SmartMobileAppManager extends SmartMobileService implements
		IAppManager {

	private static final String TAG = "SmartMobileAppManager";

	/**
	 * App records keyed by id, filled from mAppDao in onCreate and changed together with every DAO
	 * insert or remove in this class.
	 */
	private HashMap<String, App> mMobiApps = new HashMap<String, App>();
	/**
	 * Holds at most one running upgrade per app id; an entry exists only while upgradeApp is
	 * inside AppUpgradeTask.upgrade, which is what cancelAppUpgrade relies on.
	 */
	private HashMap<String, AppUpgradeTask> mMobiUpgrades = new HashMap<String, AppUpgradeTask>();
	/**
	 * Readiness flags kept in memory only; they are never written to the database and start empty
	 * on each run.
	 */
	private HashMap<String, Boolean> mapAppsReady = new HashMap<String, Boolean>();
	/**
	 * Created in onCreate unless already assigned, so every DAO call here assumes onCreate has run
	 * first.
	 */
	AppDao mAppDao;
	/**
	 * Looked up lazily on the first upgradeApp call rather than at construction.
	 */
	IDownloadManager mDownloadManager;
	private SmartMobileSettings mSettings;

	public SmartMobileAppManager(IContextable context,
			SmartMobileSettings settings) {
		super(context);
		mSettings = settings;
	}

	@Override
	protected void onCreate() {
		// The initialization listener may be null, so each status report is guarded.
		OnStatusChangeListener listener = getInitializtionListener();
		if (mAppDao == null) {
			if (listener != null) {
				Status status = new Status();
				status.setMessage("Init app table");
				listener.onStatusChange(status);
			}

			SMSQLiteOpenHelper dbHelper = SmartMobile.singleton()
					.getSMSQLiteOpenHelper();
			mAppDao = new SMAppDao(dbHelper);
		}

		List<App> appList = mAppDao.findAll();
		for (App app : appList) {
			mMobiApps.put(app.getId(), app);
		}

		// An empty table means first run. Otherwise a stale bundle removes every row from both the
		// table and the map, so the reinstall below inserts fresh rows without clashing with old
		// ids.
		if (appList.size() == 0) {
			installDefaultApps();
		} else if (checkNeedUp()) {
			for (App app : appList) {
				mAppDao.remove(app);
				mMobiApps.remove(app.getId());
			}
			installDefaultApps();
		}

		// onReady is called synchronously, after any default installs have finished.
		if (listener != null) {
			listener.onReady(this);
		}
	}

	/**
	 * Creates a placeholder with status 1 and version "0" for an unknown id; an id already in the
	 * map is left untouched.
	 */
	public synchronized void initApp(AppMeta appMeta) {
		String appId = appMeta.getAppId();
		if (!mMobiApps.containsKey(appId)) {
			App mobiApp = new App();
			mobiApp.setId(appId);
			mobiApp.setLabel(appMeta.getAppName());
			mobiApp.setDescription(appMeta.getDescription());
			mobiApp.setLang(((IResourceManager) SmartMobile.singleton()
					.getServiceLocator().lookupService(
							"RESOURCE_SERVICE")).getContainerInfo()
					.getContainerLanguage());
			mobiApp.setStatus(1);
			mobiApp.setVersion("0");
			mAppDao.insert(mobiApp);
			mMobiApps.put(appId, mobiApp);
		}
	}

	/**
	 * Blocks until the download and install finish. The lock is held only for bookkeeping, so
	 * cancelAppUpgrade and the other synchronized methods stay usable during the download. It
	 * returns without doing anything when no download manager is found, an upgrade for the id is
	 * already running, or the URL is null or empty.
	 */
	public void upgradeApp(AppMeta appMeta, UpgradeListener listener, int method) {
		AppUpgradeTask au = null;
		String appId = null;
		String target = null;
		synchronized (this) {
			SmartMobile sm = SmartMobile.singleton();
			if (mDownloadManager == null) {
				mDownloadManager = (IDownloadManager) sm.getServiceLocator()
						.lookupService("DOWNLOAD_SERVICE");
			}

			if (mDownloadManager != null) {
				appId = appMeta.getAppId();
				if (!mMobiApps.containsKey(appId)) {
					// The placeholder gives the task a record to update, even for an app that was
					// never installed.
					initApp(appMeta);
				}
				App mobiApp = mMobiApps.get(appId);

				String url = getDownloadUrl(mobiApp, appMeta);
				if (mMobiUpgrades.containsKey(appId) || url == null
						|| url.length() == 0) {
					return;
				} else {
					au = new AppUpgradeTask(mobiApp, appMeta,method);
					mMobiUpgrades.put(appId, au);
					IResourceManager sm_resource = (IResourceManager) SmartMobile
							.singleton().getServiceLocator()
							.lookupService("RESOURCE_SERVICE");
					// Install target is the apps path plus the app id, e.g. appsPath/ID for id
					// "ID".
					target = sm_resource.getServiceInfo().getAppsPath()
							+ File.separator + appId;
				}
			}
		}
		if (au != null) {
			au.upgrade(target, listener);

			// The task is unregistered only after upgrade returns, so a second call for the same
			// id meanwhile is ignored and a later cancel has no effect.
			synchronized (this) {
				mMobiUpgrades.remove(appId);
			}
		}
	}

	/**
	 * Reports whether the bundled apps must be reinstalled, using the record "PHHS_MOS" and the
	 * two properties installDefaultApps stores. A missing record, a missing property or a changed
	 * container version all give true. Otherwise the stored APP_VERSION is compared with the
	 * record's version as floats, e.g. stored "1.3" against installed "1.2" gives 1.3 > 1.2, so
	 * true.
	 */
	public boolean checkNeedUp() {
		boolean needUp = false;
		App app = getApp("PHHS_MOS");
		if (app == null) {
			needUp = true;
		} else {
			boolean versionReady = false;
			IResourceManager sm_resource = (IResourceManager) SmartMobile
					.singleton().getServiceLocator()
					.lookupService("RESOURCE_SERVICE");
			IStorageManager sm_storage = (IStorageManager) SmartMobile
					.singleton().getServiceLocator()
					.lookupService("STORAGE_SERVICE");
			String kv_container_version = sm_storage
					.getProperty("CONTAINNER_VERSION");
			String kv_app_version = sm_storage
					.getProperty("APP_VERSION");
			if (kv_container_version != null && kv_app_version != null) {
				String containerVersion = sm_resource.getContainerInfo().getContainerVersion();
				versionReady = kv_container_version.equals(containerVersion);
			}
			if (versionReady) {
				// check version
				float v1 = Float.parseFloat(app.getVersion());
				float v2 = Float.parseFloat(kv_app_version);
				needUp = (v2 > v1);
			} else {
				needUp = true;
			}
		}
		return needUp;
	}

	/**
	 * Returns 0 when the known app's version equals the latest version as floats. Otherwise it
	 * checks the container: 2 when the local container is below the "android" minimum, 3 when the
	 * "android" latest is above the local one, else 1. Example: local "2.0" with minimum
	 * {"android":"2.5"} gives 2; minimum {"android":"1.0"} and latest {"android":"2.1"} gives 3.
	 */
	public synchronized int checkAppNeedUpgrade(AppMeta appMeta) {
		String appId = appMeta.getAppId();
		if (mMobiApps.containsKey(appId)) {
			App mobiApp = mMobiApps.get(appId);
			String s2 = appMeta.getLatestVersion();
			String s1 = mobiApp.getVersion();

			float v1 = Float.parseFloat(s1);
			float v2 = Float.parseFloat(s2);
			if (v1 == v2) {
				return 0;
			}
		}

		// compare container
		IResourceManager sm_res = (IResourceManager) SmartMobile
				.singleton().getServiceLocator()
				.lookupService("RESOURCE_SERVICE");
		String localContainer = sm_res.getContainerInfo().getContainerVersion();
		String containerMinVersion = appMeta.getMinContainerVersion();
		float localContainerValue = Float.parseFloat(localContainer);
		// Defaults the minimum to the local value, so a missing "android" key or unparsable JSON
		// lets the check pass.
		float containerMinVerison = localContainerValue;
		String containerLatestVersion = "";
		Gson gson = new Gson();
		Type mapType = new TypeToken<Map<String, String>>(){}.getType();
		try
		{
			// The minimum is a JSON object mapping platform names to version strings. A null or
			// malformed value ends in the catch below and keeps the default.
			Map<String, String> containerMinMap = gson.fromJson(
					containerMinVersion, mapType);
			if(containerMinMap.containsKey("android")){
				containerMinVerison = Float.parseFloat(containerMinMap.get("android"));
			}
		} catch (Exception e) {
			getLogger().warn(e.toString(), e);
		}
		if (localContainerValue >= containerMinVerison) {
			containerLatestVersion = appMeta.getContainerVersion();
			// Defaults to 0, so a missing or unreadable latest container version yields result 1.
			float containerLatestValue = 0.0f;
			try{
				Map<String, String> containerMinMap = gson.fromJson(
						containerLatestVersion, mapType);
				if(containerMinMap.containsKey("android")){
					containerLatestValue = Float.parseFloat(containerMinMap
							.get("android"));
				}
			} catch (Exception e) {
				getLogger().warn(e.toString(), e);
			}
			if (containerLatestValue > localContainerValue) {
				return 3;
			} else {
				return 1;
			}
		} else {
			return 2;
		}
	}

	/**
	 * Returns a new array each call, but the App objects in it are the same ones held in the map.
	 */
	public synchronized App[] listApps() {
		Collection<App> mobiApps = mMobiApps.values();
		App[] apps = new App[mobiApps.size()];
		apps = mobiApps.toArray(apps);
		return apps;
	}

	public synchronized App getApp(String appId) {
		if (mMobiApps.containsKey(appId)) {
			return mMobiApps.get(appId);
		} else {
			return null;
		}
	}

	/**
	 * One download-and-install run for one app. mIsInit records whether the app was at status 1
	 * when the task was built, and every failure path uses it to restore status 1 for such apps or
	 * status 3 for installed ones.
	 */
	private class AppUpgradeTask {
		App mMobiApp;
		private String mUrl;
		private String mPostData;
		private AppMeta mMeta;
		boolean mIsInit;
		private int method;

		public AppUpgradeTask(App mobiApp, AppMeta appMeta,int method) {
			mMobiApp = mobiApp;
			// URL and post body are fixed at construction, so later server changes do not affect a
			// running task.
			mUrl = getDownloadUrl(mobiApp, appMeta);
			mPostData = getPostData(mobiApp, appMeta);
			mMeta = appMeta;
			mIsInit = (mobiApp.getStatus() == 1);
			this.method = method;
		}

		/**
		 * Marks the app as upgrading (status 2) and persists that before downloading. The download
		 * manager then reports through the callback with download status 2 for progress, 3 for
		 * finished, 4 for error and 5, which is reported to the listener as -1.
		 */
		public void upgrade(final String target, final UpgradeListener listener) {
			mMobiApp.setStatus(2);
			mAppDao.update(mMobiApp);
			getContext().runOnUIThread(new Runnable() {
				
				@Override
				public void run() {
					if (listener != null) {
						listener.onStatusChange(mMobiApp, 2,
								null);
					}
				}
			});
			
			IResourceManager sm_res = (IResourceManager) SmartMobile
					.singleton().getServiceLocator()
					.lookupService("RESOURCE_SERVICE");
			mDownloadManager.downloadStreamInCaller(mUrl, sm_res
					.getServiceInfo().getDownloadPath(),
					new IDownloadManager.DownloadListener() {
						@Override
						public void onDownloadStatusUpdated(
								final Download download) {
							// The abort flag is checked on every callback, so a cancel takes
							// effect at the next status update from the download manager.
							if (mAborted.get()) {
								mDownloadManager.abort(download.getUuid());
							}

							if (2 == download
									.getStatus()) {
								if (listener != null) {
									getContext().runOnUIThread(new Runnable() {
										
										@Override
										public void run() {
											// Download progress is scaled into the first 90
											// percent, leaving the rest for unzip and install;
											// e.g. 50 becomes 45 and 100 becomes 90.
											listener.onProgressUpdated(mMobiApp,
													download.getProgress() * 9
															/ 10);
											
										}
									});
									
								}
							} else if (3 == download
									.getStatus()) {
								if (listener != null) {
									getContext().runOnUIThread(new Runnable() {
										
										@Override
										public void run() {
											listener.onProgressUpdated(mMobiApp, 90);
											
										}
									});
								}
								String tub = download.getPath();
								// Archive is unpacked into the download path under the download's
								// uuid plus "_temp", separate from the install target.
								String unzipPath = ((IResourceManager) SmartMobile
										.singleton().getServiceLocator()
										.lookupService("RESOURCE_SERVICE"))
										.getServiceInfo().getDownloadPath()
										+ File.separator
										+ download.getUuid() + "_temp";
								boolean complete = true;
								// An abort that arrives before unzip skips unpacking; the aborted
								// branch below then restores the status.
								if (!mAborted.get()) {
									try {
										Utils.unzipFile(tub, unzipPath);
									} catch (IOException e) {
										getLogger().warn(e.toString(), e);
										complete = false;
										if (mIsInit) {
											mMobiApp.setStatus(1);
										} else {
											mMobiApp.setStatus(3);
										}
										mAppDao.update(mMobiApp);
										if (listener != null) {
											getContext().runOnUIThread(new Runnable() {
												
												@Override
												public void run() {
													listener.onStatusChange(
															mMobiApp,
															-2,
															"unzip error");
													
												}
											});
											
										}
									}
								}
								boolean has_read = false;
								if (!mAborted.get()) {
									if (complete) {
										File targetFile = new File(unzipPath);
										File[] dirs = targetFile.listFiles();

										if (dirs != null) {
											File appFile = new File(target);
											// Only the first directory whose name starts with the
											// app id is installed; it is copied over the target,
											// replacing any files already there.
											for (File dir : dirs) {
												if (dir.isDirectory()
														&& dir.getName()
																.indexOf(
																		mMobiApp.getId()) == 0) {
													boolean copy = Utils
															.copyOrCoverDirectory(
																	dir,
																	appFile);
													if (copy) {
														try {
															// Reads the app's metadata from the copied directory
															// into the record; an exception here leaves has_read
															// false.
															App.readInfoFromDir(
																	appFile,
																	mMobiApp);
															mMobiApp.setPath(appFile
																			.getAbsolutePath());
															mMobiApp.setStatus(3);
															long timeMillis = System
																	.currentTimeMillis();
															mMobiApp.setUpdateTime(timeMillis);
															mAppDao.update(mMobiApp);
															has_read = true;
															if (listener != null) {
																getContext().runOnUIThread(new Runnable() {
																	
																	@Override
																	public void run() {
																		listener.onStatusChange(
																				mMobiApp,
																				3,
																				null);
																		
																	}
																});
																
															}
														} catch (Exception e) {
															getLogger()
																	.warn(e.toString(),
																			e);
														}
													}
													// A failed copy or metadata read restores the
													// previous status and reports -2 with "read info
													// fail".
													if (!has_read) {
														if (mIsInit) {
															mMobiApp.setStatus(1);
														} else {
															mMobiApp.setStatus(3);
														}
														mAppDao.update(mMobiApp);
														if (listener != null) {
															getContext().runOnUIThread(new Runnable() {
																
																@Override
																public void run() {
																	listener.onStatusChange(
																			mMobiApp,
																			-2,
																			"read info fail");
																	
																}
															});
															
														}
													}
													break;
												}
											}
											// Status still 2 here means no unpacked directory
											// started with the app id, since a matching directory
											// always sets status 1 or 3.
											if (mMobiApp.getStatus() == 2) {
												if (mIsInit) {
													mMobiApp.setStatus(1);
												} else {
													mMobiApp.setStatus(3);
												}
												mAppDao.update(mMobiApp);
												if (listener != null) {
													getContext().runOnUIThread(new Runnable() {
														
														@Override
														public void run() {
															listener.onStatusChange(
																	mMobiApp,
																	-2,
																	"read info fail");
															
														}
													});
												}
											}
										} else {
											if (listener != null) {
												getContext().runOnUIThread(new Runnable() {
													
													@Override
													public void run() {
														listener.onStatusChange(
																mMobiApp,
																-2,
																"read unzip temp error");
														
													}
												});
												
											}
										}
										// Temporary unzip directory is deleted only on the
										// non-aborted, successfully unzipped path.
										Utils.delFileRecursively(targetFile);
									}
								} else {
									// An abort that arrives after the download finished restores
									// the status and reports -1 with no message.
									if (mIsInit) {
										mMobiApp.setStatus(1);
									} else {
										mMobiApp.setStatus(3);
									}
									mAppDao.update(mMobiApp);
									if (listener != null) {
										getContext().runOnUIThread(new Runnable() {
											
											@Override
											public void run() {
												listener.onStatusChange(
														mMobiApp,
														-1,
														null);
												
											}
										});
										
									}
								}
								// Downloaded archive is deleted on every finished download,
								// whether the install worked or was aborted.
								File delFile = new File(tub);
								delFile.delete();
							} else if (5 == download
									.getStatus()) {
								// Download status 5 restores the previous status and reports -1,
								// the same as an abort.
								if (mIsInit) {
									mMobiApp.setStatus(1);
								} else {
									mMobiApp.setStatus(3);
								}
								mAppDao.update(mMobiApp);
								if (listener != null) {
									getContext().runOnUIThread(new Runnable() {
										
										@Override
										public void run() {
											listener.onStatusChange(mMobiApp,
													-1,
													null);
											
										}
									});
									
								}
							} else if (4 == download
									.getStatus()) {
								if (mIsInit) {
									mMobiApp.setStatus(1);
								} else {
									mMobiApp.setStatus(3);
								}
								mAppDao.update(mMobiApp);
								if (listener != null) {
									getContext().runOnUIThread(new Runnable() {
										
										@Override
										public void run() {
											listener.onStatusChange(mMobiApp,
													-2,
													"download error");
											
										}
									});
									
								}
							}
						}
					}, mPostData,method);
		}

		/**
		 * AtomicBoolean because abort is called from cancelAppUpgrade while the download callback
		 * reads the flag on another call path.
		 */
		AtomicBoolean mAborted = new AtomicBoolean(false);

		public void abort() {
			mAborted.set(true);
		}
	}

	protected String getDownloadUrl(App mobiApp, AppMeta appMeta) {

		IResourceManager sm_res = (IResourceManager) SmartMobile.singleton()
				.getServiceLocator()
				.lookupService("RESOURCE_SERVICE");
		ServerInfo serverInfo = sm_res.getServerInfo();

		return serverInfo.getServerProtocal() + "://"
				+ serverInfo.getServerRoot() + ":" + serverInfo.getServerPort()
				+ "/mobile/api/mobi/downloadDiff";
	}
	
	/**
	 * No post body in this class; the null is passed straight to the download manager.
	 */
	protected String getPostData(App mobiApp, AppMeta appMeta) {
		return null;
	}

	@Override
	public synchronized void removeApp(App mobiApp) {
		IResourceManager sm_res = (IResourceManager) SmartMobile.singleton()
				.getServiceLocator()
				.lookupService("RESOURCE_SERVICE");
		File appDir = new File(sm_res.getServiceInfo().getAppsPath());
		File targetDir = new File(appDir, mobiApp.getId());
		Utils.delFileRecursively(targetDir);
		mobiApp.setStatus(1);
		mobiApp.setVersion("0");
		App appTarget = mobiApp;
		if (mMobiApps.containsKey(mobiApp.getId())) {
			appTarget = mMobiApps.get(mobiApp.getId());
			appTarget.setVersion("0");
		}
		setAppStatus(appTarget, 1);

	}

	@Override
	public synchronized void cancelAppUpgrade(String appId) {
		// Only sets the task's abort flag; an unknown id or a finished upgrade makes this a no-op.
		if (mMobiUpgrades.containsKey(appId)) {
			mMobiUpgrades.get(appId).abort();
		}
	}

	@Override
	public void setAppStatus(App app, int status) {
		app.setStatus(status);
		mAppDao.update(app);
	}
	
	@Override
	public void setAppReady(String appName, boolean isReady) {
		mapAppsReady.put(appName, isReady);
	}
	
	@Override
	public boolean isAppReady(String appName) {
		// An unknown name counts as not ready.
		Boolean appReadyMapValue = mapAppsReady.get(appName);
		boolean isAppReady = false;
		if (appReadyMapValue != null){
			isAppReady = appReadyMapValue;
		}
		return isAppReady;
	}

	@Override
	public synchronized void installDefaultApps() {
		OnStatusChangeListener listener = getInitializtionListener();

		if (listener != null) {
			Status status = new Status();
			status.setMessage("Start install default apps");
			listener.onStatusChange(status);
		}

		String packageDir = "smartMobile";
		String pext = "amr";
		SmartMobileSettings config = mSettings;
		if (config != null) {
			packageDir = config.getPackageDir();
			pext = config.getPackageExt();
		}

		// unpack the packages in the assets package directory into the apps path
		Context c = (Context) getContext().getRawContext();
		try {
			String[] apps = c.getAssets().list(packageDir);
		
			IResourceManager sm_res = (IResourceManager) SmartMobile
					.singleton().getServiceLocator()
					.lookupService("RESOURCE_SERVICE");
			File appDir = new File(sm_res.getServiceInfo().getAppsPath());
			for (int i = 0; i < apps.length; i++) {
				App mobiApp = new App();
				String filename = apps[i];
				// Temporary directory is named after the asset file and deleted in the finally
				// block, whatever the outcome.
				File tempDir = new File(appDir, filename + "_temp");
				if (apps[i].endsWith("." + pext)) {
					if (listener != null) {
						Status status = new Status();
						status.setMessage("Install default app:" + filename);
						listener.onStatusChange(status);
					}

					// An IOException from opening an asset happens outside the inner try, so it
					// ends the whole loop at the outer catch and skips the remaining assets.
					InputStream is = c.getAssets().open(
							packageDir + File.separator + filename);
					ZipInputStream mainzis = new ZipInputStream(
							new BufferedInputStream(is));

					try {
						// clean old
						mobiApp.setId("");
						Utils.unzipStream(mainzis, tempDir.getAbsolutePath());

						App.readInfoFromDir(tempDir, mobiApp);

						if (TextUtils.isEmpty(mobiApp.getId())) {
							// not an app package, skip
							Utils.delFileRecursively(tempDir);
						} else {
							getLogger().debug(tempDir.getAbsolutePath());
							File tempSdDir = tempDir;
							File[] dirFiles = tempSdDir.listFiles();
							if (dirFiles != null) {
								for (int j = 0; j < dirFiles.length; j++) {
									if (dirFiles[j].isDirectory()
											&& dirFiles[j].getName().startsWith(mobiApp.getId())) {
										File real = new File(appDir,
												mobiApp.getId());
										Utils.copyOrCoverDirectory(
												dirFiles[j],
												real);
										getLogger().debug(real.getAbsolutePath());
										mobiApp.setStatus(3);
										mobiApp.setPath(real.getAbsolutePath());
										long timeMillis = System
												.currentTimeMillis();
										mobiApp.setUpdateTime(timeMillis);
										// For "PHHS_MOS", the container version and app version
										// are stored here; checkNeedUp later compares against
										// them.
										if(mobiApp.getId().equals("PHHS_MOS")){
											IStorageManager sm_sto = (IStorageManager) SmartMobile
													.singleton().getServiceLocator()
													.lookupService("STORAGE_SERVICE");
											sm_sto.setProperty(
													"CONTAINNER_VERSION",
													sm_res.getContainerInfo()
															.getContainerVersion());
											sm_sto.setProperty(
													"APP_VERSION",
													mobiApp.getVersion());
										}
										mAppDao.insert(mobiApp);
										mMobiApps.put(mobiApp.getId(), mobiApp);
										// Only the first matching directory is installed per
										// package.
										break;
									}
								}
							} else {
								getLogger().error(
										"install default app fail:"
												+ (packageDir + File.separator + filename));
								if (listener != null) {
									Status status = new Status();
									status.setMessage("Install default app fail:"
											+ filename);
									listener.onStatusChange(status);
								}
							}
						}

					} catch (Exception e) {
						getLogger().error(
								"install default app fail:"
										+ (packageDir + File.separator + filename));
						if (listener != null) {
							Status status = new Status();
							status.setMessage("Install default app fail:"
									+ filename);
							listener.onStatusChange(status);
						}
					} finally {
						Utils.delFileRecursively(tempDir);
					}
				}

				// Written once per listed asset, including assets that are not packages, so the
				// stored value is the time of the last iteration; an empty asset folder writes
				// nothing.
				IStorageManager sm_sto = (IStorageManager) SmartMobile
						.singleton().getServiceLocator()
						.lookupService("STORAGE_SERVICE");
				sm_sto.setProperty("KEY_MAIN_FIRSTUSER", String.valueOf(System.currentTimeMillis()));
			}
		} catch (IOException e) {
			getLogger().error(e.toString());
		}
	}

	/**
	 * Logger lookup is repeated on each call instead of being cached in a field.
	 */
	final Logger getLogger() {
		return Logger.getLogger(TAG);
	}
}
