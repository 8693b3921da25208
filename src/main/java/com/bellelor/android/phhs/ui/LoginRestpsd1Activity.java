/*
 * Runs the first step of a password reset: the user requests an SMS code for a phone number,
 * enters it, and moves on to LoginRestpsd2Activity with the phone and a token. The phone field is
 * the shared state. It starts as the "phone" value from the "option" extra, requestSmsCode
 * overwrites it with the trimmed input, and verifyPhone and buildResetOption both read it. Each
 * request posts a busy runnable to the UI thread before calling UserApi with a callback object.
 * startCountdown disables the resend button and counts down on a separate thread.
 */
package com.bellelor.android.phhs.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.hp.smartmobile.SmartMobile;
import com.hp.smartmobile.service.IUIManager;
import com.smart.sdk.android.ui.BaseActivity;
import com.bellelor.mos.R;

import org.json.JSONObject;
import app.client.UserApi;

public class LoginRestpsd1Activity extends BaseActivity {

	LoginRestpsd1Activity activity;
	IUIManager uiManager;
	EditText phoneInput;
	EditText smsCodeInput;
	Button resendButton;
	Button clearButton;
	Button loginButton;
	LinearLayout formLayout;
	EditText codeInput;
	SmsCodeDialog loadingDialog;
	String phone;
	int step;
	Handler sendSmsHandler = new LoginRestpsd1ResultHandler(this);
	Handler verifyHandler = new LoginRestpsd1VerifyResultHandler(this);

	/**
	 * True from onCreate until onDestroy.
	 */
	boolean isVisible = false;
	Handler loginHandler = new LoginRestpsd1CountdownHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_activity_resetpsd1);
		activity = this;
		uiManager = (IUIManager) SmartMobile.singleton()
				.getServiceLocator().lookupService("UI_SERVICE");
		step = 1;
		isVisible = true;
		initViews();
		loadPhoneFromIntent();
	}

	private void initViews() {
		phoneInput = (EditText) findViewById(R.id.regist_step1_et1);
		codeInput = (EditText) findViewById(R.id.regist_step2_et4);
		formLayout = (LinearLayout) findViewById(R.id.login_verify_rl4);
		smsCodeInput = (EditText) findViewById(R.id.regist_step1_et2);
		smsCodeInput
				.addTextChangedListener(new LoginRestpsd1PhoneTextWatcher(this));
		resendButton = (Button) findViewById(R.id.regist_step1_bt1);
		resendButton
				.setOnClickListener(new LoginRestpsd1ConfirmClickListener(this));
		clearButton = (Button) findViewById(R.id.regist_step1_bt2);
		clearButton.setOnClickListener(new LoginRestpsd1PhoneClickListener(this));
		loginButton = (Button) findViewById(R.id.login_verify2_bt2);
		loginButton.setOnClickListener(new LoginRestpsd1ResetClickListener(this));
		findViewById(R.id.common_iv_back).setOnClickListener(
				new LoginRestpsd1FinishClickListener(this));
	}

	/**
	 * Missing extras or JSON without "phone" throw inside the try, so the error is logged and
	 * resetNonces is skipped too. If no SMS code is requested afterwards, the intent's phone is
	 * the one verifyPhone sends.
	 */
	private void loadPhoneFromIntent() {
		try {
			Bundle extras = getIntent().getExtras();
			String optionJson = extras.getString("option");
			if (optionJson != null && !optionJson.isEmpty()) {
				JSONObject option = new JSONObject(optionJson);
				phone = option.getString("phone");
				phoneInput.setText(phone);
			}
			UserApi.getInstance().resetNonces();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Because the phone is stored here, verifying after editing the field without requesting a new
	 * code still sends the number the code was sent to.
	 */
	public void requestSmsCode() {
		activity.runOnUiThread(new LoginRestpsd1ShowBusyRunnable(this));
		// The SMS request uses the trimmed input text, kept as the phone to verify.
		phone = phoneInput.getText().toString().trim();
		UserApi.getInstance().requestSmsCode(activity,
				phone, null,
				new LoginRestpsd1SmsResponseCallback(this));
	}

	/**
	 * Dismissing any open dialog before showing the next keeps only the newest one in
	 * loadingDialog.
	 */
	final void showSmsCodeDialog(Bitmap picBitmap, String reason) {
		if (loadingDialog != null) {
			loadingDialog.dismissDialog();
		}
		loadingDialog = SmsCodeDialog.show(activity, true, picBitmap, reason);
	}

	/**
	 * The phone sent is the one the SMS code was last requested for. The second value is the
	 * trimmed SMS code input.
	 */
	public void verifyPhone() {
		activity.runOnUiThread(new LoginRestpsd1LoadingRunnable(this));
		UserApi.getInstance().verifyPhone(
				activity,
				phone,
				smsCodeInput.getText().toString().trim(),
				new LoginRestpsd1VerifyResponseCallback(this));
	}

	/**
	 * LoginRestpsd2Activity reads the "phone" and "token" keys of this JSON; when the extra is
	 * null, that screen's null check skips the parsing.
	 */
	public void goToResetStep2(String token) {
		Intent intent = new Intent(activity, LoginRestpsd2Activity.class);
		intent.putExtra("option", buildResetOption(token));
		startActivity(intent);
	}

	/**
	 * The phone here is the one verifyPhone sent. Returns null if building fails, and the extra is
	 * then null.
	 */
	public String buildResetOption(String token) {
		// A null phone or token leaves its key out, since Android's JSONObject.put removes a key
		// whose value is null; the next screen's getString then throws and logs.
		String option = null;
		try {
			JSONObject optionObj = new JSONObject();
			optionObj.put("phone", phone);
			optionObj.put("token", token);
			option = optionObj.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return option;
	}

	/**
	 * The button is disabled before the thread starts, and a disabled button delivers no clicks
	 * while the countdown runs.
	 */
	public void startCountdown() {
		resendButton.setEnabled(false);
		new Thread(new LoginRestpsd1CountdownRunnable(this)).start();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		isVisible = false;
	}
}
