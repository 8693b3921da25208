package com.bellelor.brandphhs;

import com.hp.smartmobile.SmartMobile;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Map;

import org.robolectric.TestLifecycleApplication;

/**
 * The Application of every Robolectric test (robolectric.properties): the app's own start, as a
 * new process would run it. Robolectric keeps the app's statics from test to test, so SmartMobile
 * is made afresh before the start, and the service loader thread the start spawned is finished
 * before the next test begins.
 */
public class TestBrandApplication extends BrandApplication implements TestLifecycleApplication {
	@Override
	public void onCreate() {
		try {
			Field instance = SmartMobile.class.getDeclaredField("sInstance");
			instance.setAccessible(true);
			instance.set(null, null);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
		super.onCreate();
	}

	@Override
	public void beforeTest(Method method) {
	}

	@Override
	public void prepareTest(Object test) {
	}

	@Override
	public void afterTest(Method method) {
		for (Map.Entry<Thread, StackTraceElement[]> t : Thread.getAllStackTraces().entrySet()) {
			for (StackTraceElement e : t.getValue()) {
				if (e.getClassName().startsWith("com.hp.smartmobile.service.DefaultServiceLocator$")) {
					try {
						t.getKey().join(10000);
					} catch (InterruptedException x) {
						Thread.currentThread().interrupt();
					}
					break;
				}
			}
		}
	}
}
