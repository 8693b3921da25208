/*
 * Runs the second step of a password reset: it shows the phone passed from the first step and
 * takes the new password twice. loadPhoneFromIntent reads "phone" and "token" from the "option"
 * JSON extra. resetPassword sends a phone and both password entries to UserApi, and
 * submitNewPassword calls loginByToken with its argument. Each posts a busy runnable to the UI
 * thread first and reports through a callback object.
 */
package com.bellelor.android.phhs.ui;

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

public class LoginRestpsd2Activity extends BaseActivity {

	LoginRestpsd2Activity activity;
	IUIManager uiManager;

	EditText phoneInput;
	EditText passwordInput;
	EditText confirmPasswordInput;

	String optionJson;
	String phone;
	String token;
	String password;

	Handler resultHandler = new LoginRestpsd2ResultHandler(this);

	Handler handler = new LoginRestpsd2Handler(this);

	/**
	 * Set true in onCreate and false in onDestroy.
	 */
	private boolean isVisible = false;

	public static LoginVerify1Activity verify1Activity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_activity_resetpsd2);
		activity = this;
		uiManager = (IUIManager) SmartMobile.singleton().getServiceLocator()
				.lookupService("UI_SERVICE");
		isVisible = true;
		initViews();
		loadPhoneFromIntent();
	}

	private void initViews() {
		((Button) findViewById(R.id.login_verify2_bt1))
				.setOnClickListener(new LoginRestpsd2SubmitClickListener(this));
		findViewById(R.id.common_iv_back).setOnClickListener(
				new LoginRestpsd2FinishClickListener(this));
		phoneInput = (EditText) findViewById(R.id.login_verify_hpone_et1);
		passwordInput = (EditText) findViewById(R.id.login_restpsd_et2);
		confirmPasswordInput = (EditText) findViewById(R.id.login_restpsd_et3);
	}

	/**
	 * getExtras sits outside the try here, so only the JSON parsing and key lookups are caught. If
	 * "phone" parses but "token" is missing, phone is set, token keeps its previous value and the
	 * phone field is not filled.
	 */
	private void loadPhoneFromIntent() {
		Bundle extras = getIntent().getExtras();
		String optionJson = extras.getString("option");
		if (optionJson != null && optionJson != "") {
			JSONObject option;
			try {
				option = new JSONObject(optionJson);
				phone = option.getString("phone");
				token = option.getString("token");
				phoneInput.setText(phone);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * The phone is taken from the argument, not from the phone field or the intent value.
	 */
	public void resetPassword(final String phone, final String newPassword,
			final String confirmNewPassword) {
		activity.runOnUiThread(new LoginRestpsd2ShowBusyRunnable(this));
		UserApi.getInstance().resetPassword(activity, phone,
				newPassword, confirmNewPassword,
				new LoginRestpsd2ResponseCallback(this));
	}

	public void submitNewPassword(final String newPassword) {
		// uses the activity reference held by BaseActivity
		currentActivity.runOnUiThread(new LoginRestpsd2LoadingRunnable(this));
		UserApi.getInstance().loginByToken(currentActivity, newPassword,
				new LoginRestpsd2ResetResponseCallback(this));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		isVisible = false;
	}
}
