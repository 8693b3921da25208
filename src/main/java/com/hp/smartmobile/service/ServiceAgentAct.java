/*
 * Starts an external activity named in its launch extras, then forwards that activity's result to
 * the service named in the extras. The service is looked up in the SmartMobile locator, and the
 * agent finishes itself afterwards.
 */
package com.hp.smartmobile.service;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.hp.smartmobile.SmartMobile;

public class ServiceAgentAct extends Activity{

	private int mRequestCode;
	private String mRequestServiceName;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent startIntent = getIntent();
		Bundle data = startIntent.getExtras();
		Class externalActivityClass = (Class)data.getSerializable("EXTERNAL_ACTIVITY_NAME");
		Bundle externalBundle = data.getBundle("EXTERNAL_ACTIVITY_EXTRAS");
		
		int requestCode = data.getInt("EXTERNAL_REQUESTCODE");
		mRequestServiceName = data.getString("EXTERNAL_REQUEST_SERVICE");
		mRequestCode = requestCode;
		// On recreation the external activity was already started, so it is not launched again,
		// but the fields are restored first so a later result still matches.
		if (savedInstanceState != null) {
			return;
		}

		Intent externalIntent = new Intent(getApplicationContext(), externalActivityClass);
		if (externalBundle != null) {
			externalIntent.putExtras(externalBundle);
		}
		
		startActivityForResult(externalIntent, requestCode);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A result with a different request code is dropped, but the agent finishes either way.
		if (mRequestCode == requestCode) {
			SmartMobile.singleton().getServiceLocator().lookupService(mRequestServiceName).onExternalActivityResult(requestCode, resultCode, data);
		}
		finish();
	}
	
}
