/*
 * Dialog that shows a picture verification code for a phone number and lets the user type it to
 * request an SMS code again. onCreate inflates the layout and wires the confirm button to
 * SmsDialogSubmitListener and the refresh area to SmsDialogCancelListener. Both listeners call
 * requestSmsCode, and its response reaches callbackHandler through SmsDialogHttpCallback. The
 * static instance refers to the dialog that was constructed last.
 */
package com.bellelor.android.phhs.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bellelor.mos.R;

import app.client.UserApi;

public class SmsCodeDialog extends ProgressDialog {

	RelativeLayout refreshLayout;
	ImageView codeImage;
	EditText codeInput;
	Button confirmButton;

	Context context;
	Bitmap codeBitmap;
	String phone;
	/**
	 * Receives every result that SmsDialogHttpCallback posts for this dialog.
	 */
	Handler callbackHandler = new VerifyHandler(this);

	private static SmsCodeDialog instance;
	@SuppressWarnings("unused")
	private Handler timerHandler = new VoiceCallHandler(this);

	public SmsCodeDialog(Context context, int theme, Bitmap codeBitmap,
			String phone) {
		super(context, theme);
		this.context = context;
		this.codeBitmap = codeBitmap;
		this.phone = phone;
		// Each new dialog overwrites this, so dismissDialog closes the newest dialog, which is not
		// necessarily the one it is called on.
		SmsCodeDialog.instance = this;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_activity_verify2_dialog);
		this.initViews();
	}

	public void initViews() {
		codeImage = (ImageView) this.findViewById(R.id.home_login_iv_smscode);
		// A null bitmap leaves the image view showing its layout default.
		if (codeBitmap != null)
			codeImage.setImageBitmap(codeBitmap);
		codeInput = (EditText) this.findViewById(R.id.login_step2_et5);
		confirmButton = (Button) this.findViewById(R.id.login_dialog_bt1);
		confirmButton.setOnClickListener(new SmsDialogSubmitListener(this));
		refreshLayout = (RelativeLayout) this
				.findViewById(R.id.login_dialog_rl_1);
		refreshLayout.setOnClickListener(new SmsDialogCancelListener(this));
	}

	public synchronized void dismissDialog() {

		if (SmsCodeDialog.instance != null)
			SmsCodeDialog.instance.dismiss();
	}

	public static SmsCodeDialog show(Context context, boolean cancelable,
			Bitmap b, String mobile) {

		SmsCodeDialog progressDialog = new SmsCodeDialog(context,
				R.style.dialog_user_translucent, b, mobile);
		progressDialog.setCancelable(cancelable);
		progressDialog.show();
		// 允许弹出软键盘
		progressDialog.getWindow().clearFlags(
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
						| WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		// Asks for the soft keyboard to be shown when the dialog window takes focus, so the user
		// can type the code at once.
		progressDialog.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		return progressDialog;

	}

	public void requestSmsCode(String pic) {
		// pic is the typed picture code, or null when the request comes from the refresh area.
		UserApi.getInstance().requestSmsCode(context, phone, pic,
				new SmsDialogHttpCallback(this));
	}
}
