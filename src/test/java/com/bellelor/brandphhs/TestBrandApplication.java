package com.bellelor.brandphhs;

import com.hp.smartmobile.SmartMobile;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.TestLifecycleApplication;

/**
 * The Application of every Robolectric test (robolectric.properties): the app's own start, as a
 * new process would run it. Robolectric keeps the app's statics from test to test, so SmartMobile
 * is made afresh before the start, and the service loader thread the start spawned is finished
 * before the next test begins.
 */
public class TestBrandApplication extends BrandApplication implements TestLifecycleApplication {
	private final List<Thread> loaders = new ArrayList<Thread>();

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
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			for (StackTraceElement e : t.getStackTrace()) {
				if (e.getClassName().startsWith("com.hp.smartmobile.service.DefaultServiceLocator$")) {
					loaders.add(t);
					break;
				}
			}
		}
	}

	@Override
	public void beforeTest(Method method) {
	}

	@Override
	public void prepareTest(Object test) {
	}

	@Override
	public void afterTest(Method method) {
		for (Thread t : loaders) {
			try {
				t.join(10000);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
	}
}
