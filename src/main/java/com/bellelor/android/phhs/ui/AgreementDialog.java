/*
 * Shows the user agreement in a dialog. onCreate inflates the layout and wires the confirm and
 * back buttons. It then loads the legal text and posts it to DialogHandler, which fills the
 * scrollable body. Confirming runs the OnConfirmListener before dismissing; the back icon only
 * dismisses. A static field holds the most recently constructed dialog, and dismissDialog acts on
 * that one.
 */
package com.bellelor.android.phhs.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.method.ScrollingMovementMethod;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.bellelor.android.phhs.vo.LegalNotice;
import com.bellelor.mos.R;
import app.client.AppDataService;

public class AgreementDialog extends ProgressDialog {
	
	/**
	 * Each constructor overwrites this, so it refers to the last dialog created, not necessarily
	 * the one whose method is called.
	 */
	private static AgreementDialog instance;

	private Handler handler = new DialogHandler(this);
	
	Context context;
	
	/**
	 * Called when the confirm button is pressed, before the dialog closes.
	 */
	public interface OnConfirmListener {
		void onConfirm();
	}
	
	TextView bodyView;
	OnConfirmListener listener;
	
	public AgreementDialog(Context context, int theme, OnConfirmListener listener) {
		super(context, theme);
		this.context = context;
		instance = this;
		this.listener = listener;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.regist_activity_step3_dialog);
		initViews();
		// initViews must run before init, because the queued message from loadContent writes into
		// bodyView.
		init();
	}
	
	public void initViews(){
		
		Button confirmButton = (Button)(this.findViewById(R.id.regist_dialog_bt1));
		confirmButton.setOnClickListener(new DialogConfirmClickListener(this));
		bodyView = (TextView)this.findViewById(R.id.regist_dialog_tv_body);
		// Lets long agreement text scroll inside the TextView.
		bodyView.setMovementMethod(ScrollingMovementMethod.getInstance());
		findViewById(R.id.common_iv_back).setOnClickListener(new DialogCloseClickListener(this));
		
	}
	
	public void init(){
		loadContent();
	}

	public void loadContent() {
		String type = null;
		// type is null here. messages[0] is a status string, and messages[1] holds the payload on
		// success or an error text otherwise.
		String[] messages = AppDataService.getInstance().resolveCommonLaw(this.getContext(), type, 1);
		if (Integer.valueOf(messages[0]) == 0) {
			LegalNotice notice = AppDataService.getInstance().parseLawInfo(messages[1]);
			if (notice != null) {
				Message msg = new Message();
				msg.obj = notice;
				msg.what = 0;
				handler.sendMessage(msg);
			} else {
				Message msg = new Message();
				// A parse failure sends 100000 with no text; DialogHandler acts only on what 0, so
				// failures leave the body unchanged.
				msg.what = 100000;
				handler.sendMessage(msg);
			}
		} else {
			Message msg = new Message();
			msg.what = 100000;
			msg.obj = messages[1];
			handler.sendMessage(msg);
		}
	}

	/**
	 * This synchronizes on this dialog but dismisses the static instance.
	 */
	public synchronized void dismissDialog(){
		if(instance != null){
			instance.dismiss();
		}
	}
	
	/**
	 * Window changes are applied after show(). Clearing FLAG_NOT_FOCUSABLE and
	 * FLAG_ALT_FOCUSABLE_IM lets the dialog take focus and input-method interaction, and the soft
	 * keyboard is requested visible.
	 */
	public static AgreementDialog createDialog(Context context, boolean cancelable, OnConfirmListener listener) {
		AgreementDialog dialog = new AgreementDialog(context, R.style.dialog_user_translucent, listener);
		dialog.setCancelable(cancelable);
		dialog.show();
		dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		return dialog;
	}
	
}
