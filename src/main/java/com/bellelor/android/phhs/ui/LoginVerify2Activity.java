/*
 * Password login screen, with links to the SMS-login and reset screens. It fills the phone field
 * from the "option" JSON extra. submitVerify stores the typed password and calls submitLogin,
 * which sends the intent phone, that password and the trimmed code to UserApi. resendSmsCode
 * requests a new SMS code for the typed phone, and startCountdown disables the resend button while
 * a separate thread counts down. goToRestpsd1 and goToBysms1 forward the current phone text.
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

public class LoginVerify2Activity extends BaseActivity {

	LoginVerify2Activity activity;
	IUIManager uiManager;
	EditText phoneInput;
	EditText passwordInput;
	EditText codeInput;
	Button resendButton;
	LinearLayout formLayout;
	SmsCodeDialog smsCodeDialog;
	String phone;
	String password;
	String code;
	int step;

	Handler resultHandler = new LoginVerify2ResultHandler(this);
	Handler handler = new LoginVerify2Handler(this);

	Handler countdownHandler = new LoginVerify2CountdownHandler(this);

	/**
	 * True from onCreate until onDestroy.
	 */
	boolean isVisible = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_activity_verify2);
		activity = this;
		uiManager = (IUIManager) SmartMobile.singleton()
				.getServiceLocator().lookupService("UI_SERVICE");
		step = 1;
		isVisible = true;
		initViews();
		loadPhoneFromIntent();
	}

	private void initViews() {
		((Button) findViewById(R.id.login_verify2_bt1))
				.setOnClickListener(new LoginVerify2InputClickListener(this));
		// Kept in a field because startCountdown disables it.
		resendButton = (Button) findViewById(R.id.login_verify2_bt2);
		resendButton.setOnClickListener(new LoginVerify2ResendListener(this));
		findViewById(R.id.home_login_tv4).setOnClickListener(new LoginVerify2SubmitListener(this));
		findViewById(R.id.common_iv_back).setOnClickListener(
				new LoginVerify2FinishListener(this));
		phoneInput = (EditText) findViewById(R.id.login_verify_hpone_et1);
		passwordInput = (EditText) findViewById(R.id.regist_step2_et2);
		codeInput = (EditText) findViewById(R.id.regist_step2_et4);
		formLayout = (LinearLayout) findViewById(R.id.login_verify_rl4);
	}

	public void goToRestpsd1() {
		Intent intent = new Intent(activity, LoginRestpsd1Activity.class);
		intent.putExtra("option", buildPhoneOption());
		startActivity(intent);
	}
	public void goToBysms1() {
		Intent intent = new Intent(activity, LoginBysms1Activity.class);
		intent.putExtra("option", buildPhoneOption());
		startActivity(intent);
	}
	/**
	 * Reads the field at call time, so an edit there replaces the intent value in what is
	 * forwarded.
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

	/**
	 * Any earlier dialog is dismissed before the new one is stored, so smsCodeDialog holds only
	 * the newest.
	 */
	final void showSmsCodeDialog(Bitmap picBitmap, String reason) {
		if (smsCodeDialog != null) {
			smsCodeDialog.dismissDialog();
		}
		smsCodeDialog = SmsCodeDialog.show(activity, true, picBitmap, reason);
	}

	/**
	 * Missing extras or JSON without "phone" is caught and logged, and resetNonces is then skipped
	 * because it shares the try.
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
	 * Sends the phone field from the intent, not the input text, along with the password field and
	 * the trimmed code.
	 */
	public void submitLogin() {
		activity.runOnUiThread(new LoginVerify2BusyRunnable(this));
		// The password is null until submitVerify has stored it, so calling submitLogin on its own
		// sends null or an earlier password.
		UserApi.getInstance().loginByPassword(activity,
				phone, password, codeInput.getText().toString().trim(),
				null, new LoginVerify2HttpCallback(this));
	}

	/**
	 * Keeps the typed password, which submitLogin sends.
	 */
	public void submitVerify() {
		password = passwordInput.getText().toString();
		submitLogin();
	}

	/**
	 * Sends the untrimmed field text, which can differ from the phone that submitLogin sends if
	 * the user edited the field.
	 */
	public void resendSmsCode() {
		activity.runOnUiThread(new LoginVerify2LoadingRunnable(this));
		UserApi.getInstance().requestSmsCode(activity,
				phoneInput.getText().toString(), null,
				new LoginVerify2CodeHttpCallback(this));
	}

	/**
	 * The button is disabled before the thread starts, so it delivers no clicks during the
	 * countdown.
	 */
	public void startCountdown() {
		resendButton.setEnabled(false);
		new Thread(new LoginVerify2CountdownRunnable(this)).start();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		isVisible = false;
	}
}
