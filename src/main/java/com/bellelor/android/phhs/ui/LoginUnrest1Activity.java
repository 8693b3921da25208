/*
 * Holds a phone number from the previous screen and forwards it to one of three next screens.
 * onCreate reads "phone" from the "option" JSON extra into a private field and does not put it
 * into phoneInput. goToRegistStep1, goToVerify2 and goToBysms1 start RegistStep1Activity,
 * LoginVerify2Activity or LoginBysms1Activity with that number rebuilt into the same kind of
 * extra. Clicks go to listener objects built with this activity, and showAgreementDialog opens an
 * AgreementDialog with a checked callback.
 */
package com.bellelor.android.phhs.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.hp.smartmobile.SmartMobile;
import com.hp.smartmobile.service.IUIManager;
import com.smart.sdk.android.ui.BaseActivity;
import com.bellelor.mos.R;

import org.json.JSONObject;
import app.client.UserApi;

public class LoginUnrest1Activity extends BaseActivity {

	LoginUnrest1Activity activity;
	IUIManager uiManager;
	EditText phoneInput;
	ImageView codeImage;
	AgreementDialog agreementDialog;
	private String phone;
	boolean isVisible;

	private Handler handler = new LoginUnrest1Handler(this);
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_activity_unrest1);
		activity = this;
		isVisible = true;
		uiManager = (IUIManager) SmartMobile.singleton()
				.getServiceLocator().lookupService("UI_SERVICE");
		initViews();
		loadPhoneFromIntent();
	}
	private void initViews() {
		((Button) findViewById(R.id.login_verify_bt1))
				.setOnClickListener(new AgreeTermsClickListener(this));
		phoneInput = (EditText) findViewById(R.id.login_verify_hpone_et1);
		codeImage = (ImageView)findViewById(R.id.regist_step2_iv9);
		codeImage.setOnClickListener(new AgreeToggleClickListener(this));
		findViewById(R.id.regist_step2_rl14).setOnClickListener(new LoginUnrest1SubmitListener(this));
		findViewById(R.id.login_unrest1_ll_1).setOnClickListener(new LoginUnrest1NextListener(this));
		findViewById(R.id.common_iv_back).setOnClickListener(
				new LoginUnrest1FinishListener(this));
	}

	/**
	 * Missing extras or JSON without "phone" is caught and logged, and resetNonces, in the same
	 * try, is then skipped.
	 */
	private void loadPhoneFromIntent() {
		try {
			Bundle extras = getIntent().getExtras();
			String optionJson = extras.getString("option");
			if (optionJson != null && !optionJson.isEmpty()) {
				JSONObject option = new JSONObject(optionJson);
				phone = option.getString("phone");
			}
			UserApi.getInstance().resetNonces();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Any open agreement dialog is dismissed first, so agreementDialog holds only the newest one.
	 */
	final void showAgreementDialog(Bitmap picBitmap, String reason) {
		if (agreementDialog != null) {
			agreementDialog.dismissDialog();
		}
		agreementDialog = AgreementDialog.createDialog(activity, true, new LoginUnrest1CheckedCallback(this));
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
	public void goToBysms1() {
		Intent intent = new Intent(activity, LoginBysms1Activity.class);
		intent.putExtra("option", buildPhoneOption());
		startActivity(intent);
	}

	/**
	 * The phone comes from the intent, not from typed text. If it was never set, put with a null
	 * value leaves the key out, so the result is "{}" and the next screen's getString("phone")
	 * throws and is logged.
	 */
	public String buildPhoneOption() {
		String option = null;
		try {
			JSONObject optionObj = new JSONObject();
			optionObj.put("phone", phone);
			option = optionObj.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return option;
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
