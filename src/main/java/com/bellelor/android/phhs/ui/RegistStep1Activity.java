/*
 * Runs the first registration step: phone number entry plus SMS verification code. A phone passed
 * in the "option" extra pre-fills the field, and each creation resets the API's temporary nonces.
 * requestVerifyCode asks the server to send a code and remembers the trimmed phone.
 * submitRegistration then verifies the typed code against that remembered phone, with responses
 * handled by separate callback and handler classes that receive this activity. goToStep3 forwards
 * the phone and a token to RegistStep3Activity as option JSON.
 */
package com.bellelor.android.phhs.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import app.client.UserApi;

import com.hp.smartmobile.SmartMobile;
import com.hp.smartmobile.service.IUIManager;
import com.smart.sdk.android.ui.BaseActivity;
import com.bellelor.mos.R;

import org.json.JSONObject;

public class RegistStep1Activity extends BaseActivity {

	/**
	 * Self-reference handed to every listener, runnable and callback built here.
	 */
	RegistStep1Activity activity;
	/**
	 * At most one dialog is kept; showLoadingDialog dismisses the previous one before creating the
	 * next.
	 */
	SmsCodeDialog loadingDialog;
	
	/*UI 控件*/
	EditText phoneInput;
	EditText extraInput;	//短信验证码控件
	EditText smsCodeInput;
	LinearLayout verifyLayout;	//短信验证码 Layout
	Button nextButton;	//”下一步“按钮
	Button secondButton; //”重新获取“按钮
	Button verifyButton; //”获取验证码“按钮

	IUIManager uiManager;
	Handler sendCodeHandler = new RegistStep1Handler(this);
	Handler registerHandler = new RegistResultHandler(this);
	/**
	 * Set from the option extra and overwritten by each requestVerifyCode. Verification and the
	 * step 3 option both read it.
	 */
	String phone;
	int step;
	/**
	 * True from onCreate until onDestroy clears it.
	 */
	boolean active = false;
	Handler countdownHandler = new CountdownHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.setContentView(R.layout.regist_activity_step1);
		this.activity = this;
		
		this.uiManager = (IUIManager) SmartMobile
				.singleton()
				.getServiceLocator()
				.lookupService("UI_SERVICE");

		this.step = 1;
		this.active = true;
		// bindViews must run before loadPhoneFromOption, which writes into phoneInput.
		this.bindViews();
		
		this.loadPhoneFromOption();
	}

	private void bindViews() {
		
		this.smsCodeInput = (EditText) this.findViewById(R.id.regist_step1_et2);
		this.smsCodeInput.addTextChangedListener(new ClearTextWatcher(activity));

		// 下一步
		this.nextButton = (Button) this.findViewById(R.id.regist_step1_bt1);
		this.nextButton.setOnClickListener(new NextClickListener(activity));

		// 重新获取验证码
		this.secondButton = (Button) this.findViewById(R.id.regist_step1_bt2);
		this.secondButton.setOnClickListener(new PhoneCheckClickListener(activity));

		// 获取验证码
		this.verifyButton = (Button) this.findViewById(R.id.login_verify2_bt2);
		this.verifyButton.setOnClickListener(new SubmitClickListener(activity));
		
		// 返回按钮
		this.findViewById(R.id.common_iv_back).setOnClickListener(new BackClickListener(activity));

		// 手机号
		this.phoneInput = (EditText) this.findViewById(R.id.regist_step1_et1);

		// 短信验证码
		this.extraInput = (EditText) this.findViewById(R.id.regist_step2_et4);
		// 包含短信验证码的Layout
		this.verifyLayout = (LinearLayout) this.findViewById(R.id.login_verify_rl4);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		this.active = false;
	}

	private void loadPhoneFromOption()
	{
		try {
			// If the intent has no extras this throws before resetNonces, and the catch skips the
			// reset.
			String option = this.getIntent().getExtras().getString("option");
			if(option!=null && !option.isEmpty()){
				JSONObject joption = new JSONObject(option);
				this.phone = joption.getString("phone");
				this.phoneInput.setText(this.phone);
			}
			
			//当此页面得到创建时，重置临时令牌
			UserApi.getInstance().resetNonces();
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void requestVerifyCode() {
		// 开启加载
		activity.runOnUiThread(new ShowBusyRunnable(activity));
		// 发起验证码请求
		VerifyCodeCallback callback = new VerifyCodeCallback(activity);
		// The code request uses the trimmed text in the field, kept as the phone to verify.
		String phone = this.phoneInput.getText().toString().trim();
		this.phone = phone;
		UserApi.getInstance().requestSmsCode(activity, phone, null, callback);
	}

	final void showLoadingDialog(Bitmap safeBitmap, String fullname) {
		// Dismissing first keeps only one SMS code dialog on screen. The bitmap and name go
		// unchanged to SmsCodeDialog.show.
		if (this.loadingDialog != null) {
			this.loadingDialog.dismissDialog();
		}

		this.loadingDialog = SmsCodeDialog.show(activity, true, safeBitmap,
				fullname);
	}

	public void submitRegistration() {
		// 开启加载
		activity.runOnUiThread(new RegistBusyRunnable(activity));
		// 发起注册验证请求
		RegistCallback callback = new RegistCallback(activity);
		String smsCode = this.smsCodeInput.getText().toString();
		// Only surrounding whitespace is removed; an empty code is still sent to verifyPhone.
		smsCode = smsCode.trim();
		// Verification uses the phone the code was last requested for.
		UserApi.getInstance().verifyPhone(activity, this.phone,
				smsCode, callback);
	}

	// 完成当前步骤提交操作。进入下一步骤。
	public void goToStep3(String key) {
		String option = this.buildStep3Option(key);
		Intent intent = new Intent(activity, RegistStep3Activity.class);
		intent.putExtra("option", option);
		this.startActivity(intent);
	}

	/**
	 * For example, phone "13800000000" and key "k1" give {"phone":"13800000000","token":"k1"}. The
	 * result is null if building throws.
	 */
	public String buildStep3Option(String key) {
		String json = null;
		try {
			JSONObject jSubmit = new JSONObject();
			jSubmit.put("phone", this.phone);
			jSubmit.put("token", key);
			json = jSubmit.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return json;
	}

	/**
	 * 开始倒数计时
	 */
	public void startCountdown() {
		// The next button is disabled before the countdown thread starts, so it cannot be tapped
		// while the countdown runs.
		nextButton.setEnabled(false);
		new Thread(new CountdownRunnable(activity)).start();
	}
}
