package com.bellelor.brandphhs;

import android.app.Application;

import com.hp.smartmobile.SmartMobile;
import com.hp.smartmobile.config.SmartMobileSettings;
import com.hp.smartmobile.platform.AndroidContext;
import com.bellelor.mos.R;

import java.io.IOException;

/** The process start: crash handler, settings, then SmartMobile with the app's services. */
public class BrandApplication extends Application {
	@Override
	public void onCreate() {
		super.onCreate();
		CrashHandler.getInstance().init(this);
		try {
			SmartMobileSettings settings = new SmartMobileSettings(getResources().openRawResource(R.raw.realm_properties));
			AndroidContext ctx = new AndroidContext(this);
			SmartMobile.singleton().init(ctx, settings, new AppServiceLocator(ctx, settings));
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}
}
