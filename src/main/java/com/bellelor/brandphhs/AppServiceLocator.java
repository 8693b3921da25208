/*
 * Builds the app's service registry: the constructor registers one service object under each
 * string key on the DefaultServiceLocator base, so other code can fetch a service by that key.
 * Each service is built once, here, from the shared context. The keys are plain strings, so any
 * lookup elsewhere must match the spelling used here exactly.
 */
package com.bellelor.brandphhs;

import com.hp.smartmobile.IContextable;
import com.hp.smartmobile.config.SmartMobileSettings;
import com.hp.smartmobile.service.DefaultServiceLocator;
import com.hp.smartmobile.service.impl.SinaWeiboService;
import com.hp.smartmobile.service.impl.SmartMobileAlipayManager;
import com.hp.smartmobile.service.impl.SmartMobileDownloadManager;
import com.hp.smartmobile.service.impl.SmartMobileResourceManager;
import com.hp.smartmobile.service.impl.SmartMobileStorageManager;
import com.hp.smartmobile.service.impl.SmartMobileUIManager;
import com.hp.smartmobile.service.impl.SmartMobileUtilManager;
import com.hp.smartmobile.service.impl.TencentWeiXinService;

import app.social.QqPayService;
import app.social.QqSocialService;
import com.bellelor.brandphhs.service.CrashReportService;
import com.bellelor.brandphhs.service.LogServiceManager;
import com.bellelor.brandphhs.service.MobiletServiceManager;
import com.bellelor.brandphhs.service.OtherServiceManager;
import com.bellelor.brandphhs.service.UsageProfileServiceManager;
import com.bellelor.brandphhs.service.YumAppManager;

public class AppServiceLocator extends DefaultServiceLocator {

	/**
	 * All registration happens in the constructor, so every service object is created eagerly when
	 * the locator is built, before any lookup.
	 */
	public AppServiceLocator(IContextable context, SmartMobileSettings settings) {

		// APP_SERVICE and RESOURCE_SERVICE are the only services that also receive the settings
		// object; the rest are built from the context alone.
		registerService("APP_SERVICE", new YumAppManager(context, settings));
		registerService("DOWNLOAD_SERVICE", new SmartMobileDownloadManager(context));
		registerService("RESOURCE_SERVICE", new SmartMobileResourceManager(context, settings));
		registerService("UI_SERVICE", new SmartMobileUIManager(context));
		registerService("SINA_WEIBO_SERVICE", new SinaWeiboService(context));
		registerService("TENCENT_WEIXIN_SERVICE", new TencentWeiXinService(context));
		registerService("TENCENT_QQ_SERVICE", new QqSocialService(context));
		registerService("TENCENT_QQPAY_SERVICE", new QqPayService(context));
		registerService("SMARTMOBILEALIPAY_MANAGER", new SmartMobileAlipayManager(context));
		registerService("SMARTMOBILEUTIL_MANAGER", new SmartMobileUtilManager(context));
		registerService("STORAGE_SERVICE", new SmartMobileStorageManager(context));
		// add services
		registerService("LOG_SERVICE", new LogServiceManager(context));
		
		// Along with the log service above, this and the following registrations use the app's own
		// service classes instead of smartmobile library implementations.
		registerService("MOBILET_SERVICE", new MobiletServiceManager(context));
		
		registerService("OTHER_SERVICE", new OtherServiceManager(context));
		registerService("USAGEPROFILE_SERVICE", new UsageProfileServiceManager(context));
		registerService("CRASH_REPORT_SERVICE", new CrashReportService(context));
	}
}
