/*
 * Abstract base for SmartMobileService subclasses. asBinder is final and returns null, so no
 * subclass can offer a binder.
 */
package com.bellelor.brandphhs.service;

import android.os.IBinder;

import com.hp.smartmobile.IContextable;
import com.hp.smartmobile.service.SmartMobileService;

public abstract class BrandService extends SmartMobileService {

	public BrandService(IContextable context) {
		super(context);
	}

	/**
	 * Force no binding for the service.
	 */
	public final IBinder asBinder() {
		return null;
	}
}
