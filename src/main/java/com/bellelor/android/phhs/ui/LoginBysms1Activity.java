/*
 * Drives a sign-in screen where the user gets an SMS code for a phone number and then logs in with
 * that code. onCreate looks up the UI service, sets step to 1, wires the views to listener
 * objects, then fills the phone field from the "option" JSON extra. requestSmsCode and
 * loginWithCode each post a busy runnable to the UI thread before handing the request to UserApi
 * with a callback object. startCountdown disables the next button and runs the countdown on its
 * own thread.
 */
package com.bellelor.android.phhs.ui;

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

public class LoginBysms1Activity extends BaseActivity {

	LoginBysms1Activity activity;
	int step;
	IUIManager uiManager;
	EditText phoneInput;
	EditText smsCodeInput;
	Button nextButton;
	Button resendButton;
	Button loginButton;
	LinearLayout formLayout;
	EditText codeInput;
	SmsCodeDialog loadingDialog;
	String phone;

	Handler sendSmsHandler = new LoginBysms1ResultHandler(this);
	Handler countdownHandler = new LoginBysms1CountdownHandler(this);
	Handler verifyHandler = new SmsLoginHandler(this);

	/**
	 * True from onCreate until onDestroy.
	 */
	boolean isVisible = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_activity_bysms1);
		activity = this;
		uiManager = (IUIManager) SmartMobile.singleton()
				.getServiceLocator().lookupService("UI_SERVICE");
		step = 1;
		isVisible = true;
		initViews();
		loadPhoneFromIntent();
	}
	private void initViews() {
		smsCodeInput = (EditText) findViewById(R.id.regist_step1_et2);
		smsCodeInput
				.addTextChangedListener(new SmsCodeTextWatcher(this));
		nextButton = (Button) findViewById(R.id.regist_step1_bt1);
		nextButton.setOnClickListener(new LoginBysms1ActionClickListener(this));
		resendButton = (Button) findViewById(R.id.regist_step1_bt2);
		resendButton.setOnClickListener(new LoginBysms1PhoneClickListener(this));
		loginButton = (Button) findViewById(R.id.login_verify2_bt2);
		loginButton.setOnClickListener(new LoginBysms1ConfirmClickListener(this));
		findViewById(R.id.common_iv_back).setOnClickListener(
				new LoginBysms1FinishClickListener(this));
		phoneInput = (EditText) findViewById(R.id.regist_step1_et1);
		codeInput = (EditText) findViewById(R.id.regist_step2_et4);
		formLayout = (LinearLayout) findViewById(R.id.login_verify_rl4);
	}

	/**
	 * The extra is optional: with no "option" value, or an empty one, the phone field keeps its
	 * layout text. Missing extras or JSON without a "phone" key throw inside the try, so the error
	 * is logged and resetNonces, in the same try, is skipped as well.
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
	 * Sends the trimmed input text, so an edit to the field wins over the value from the intent;
	 * the phone field is not updated here.
	 */
	public void requestSmsCode() {
		activity.runOnUiThread(new LoginBysms1ShowBusyRunnable(this));
		UserApi.getInstance().requestSmsCode(activity,
				phoneInput.getText().toString().trim(), null,
				new LoginBysms1SmsResponseCallback(this));
	}

	/**
	 * Dismissing the previous dialog first means loadingDialog only ever holds the newest one.
	 */
	void showSmsCodeDialog(Bitmap picBitmap, String reason) {
		if (loadingDialog != null) {
			loadingDialog.dismissDialog();
		}
		loadingDialog = SmsCodeDialog.show(activity, true, picBitmap, reason);
	}
	/**
	 * Unlike requestSmsCode, the phone arrives as an argument rather than being read from the
	 * input.
	 */
	public void loginWithCode(String phone, String code) {
		activity.runOnUiThread(new LoginBysms1LoadingRunnable(this));
		UserApi.getInstance().smsLogin(activity, phone,
				code,
				new SmsLoginCallback(this));
	}
	/**
	 * Only the next button is disabled here, and the countdown task runs off the UI thread.
	 */
	public void startCountdown() {
		nextButton.setEnabled(false);
		new Thread(new CountdownTask(this)).start();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		isVisible = false;
	}
}
