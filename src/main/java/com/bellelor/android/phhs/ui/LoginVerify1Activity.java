/*
 * Starts phone login: the user types a number, sendVerifyCode asks UserApi whether it is
 * registered, and the answer arrives through the callback object. goToRegistStep1, goToVerify2 and
 * goToUnrest1 start the registration, password-login or LoginUnrest1 screen. Each passes the typed
 * phone as the "option" JSON extra that those screens read.
 */
package com.bellelor.android.phhs.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Button;
import android.widget.EditText;

import com.hp.smartmobile.SmartMobile;
import com.hp.smartmobile.service.IUIManager;
import com.smart.sdk.android.ui.BaseActivity;
import com.bellelor.mos.R;

import org.json.JSONObject;
import app.client.UserApi;

public class LoginVerify1Activity extends BaseActivity {

	LoginVerify1Activity activity;
	IUIManager uiManager;
	EditText phoneInput;

	Handler handler = new LoginVerify1Handler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_activity_verify1);
		activity = this;
		uiManager = (IUIManager) SmartMobile.singleton()
				.getServiceLocator().lookupService("UI_SERVICE");
		initViews();
	}
	private void initViews() {
		((Button) findViewById(R.id.login_verify_bt1))
				.setOnClickListener(new LoginVerify1SubmitListener(this));
		phoneInput = (EditText) findViewById(R.id.login_verify_hpone_et1);
		findViewById(R.id.common_iv_back).setOnClickListener(
				new LoginVerify1FinishListener(this));

	}

	/**
	 * Posts a busy runnable to the UI thread, then sends the raw input text without trimming.
	 */
	public void sendVerifyCode() {
		activity.runOnUiThread(new LoginVerify1BusyRunnable(this));
		UserApi.getInstance().checkPhoneRegistered(activity,
				phoneInput.getText().toString(), new LoginVerify1HttpCallback(this));
	}

	/**
	 * Reads the input at call time, so a number edited after the check is the one forwarded. An
	 * empty field gives {"phone":""}, which the receivers accept because that string is not empty,
	 * so they fill in an empty phone.
	 */
	public String buildPhoneOption() {
		String option = null;
		try {
			JSONObject optionObj = new JSONObject();
			optionObj.put("phone", phoneInput.getText().toString());
			option = optionObj.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return option;
	}

	public void goToRegistStep1() {
		Intent intent = new Intent(activity, RegistStep1Activity.class);
		intent.putExtra("option", buildPhoneOption());
		startActivity(intent);
	}
	public void goToVerify2() {
		Intent intent = new Intent(activity, LoginVerify2Activity.class);
		intent.putExtra("option", buildPhoneOption());
		startActivity(intent);
	}
	public void goToUnrest1() {
		Intent intent = new Intent(activity, LoginUnrest1Activity.class);
		intent.putExtra("option", buildPhoneOption());
		startActivity(intent);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
