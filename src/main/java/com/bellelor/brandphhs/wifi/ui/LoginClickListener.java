/*
 * Validates the phone and password fields, then loads the portal page in the activity's web view
 * and starts a thread that watches how that load progresses.
 */
package com.bellelor.brandphhs.wifi.ui;

import android.view.View;
import android.widget.Toast;

class LoginClickListener implements View.OnClickListener {

	final WifiAct act; 
	
	LoginClickListener(WifiAct act) {
		this.act = act;
	}
	
	@Override
	public void onClick(View v) {
		act.phone = act.phoneInput.getText().toString();
		act.password = act.passwordInput.getText().toString();
		if (act.phone == null || act.phone.equals("") || act.password == null
				|| act.password.equals("")) {
			Toast.makeText(act, "请输入手机号码和密码", Toast.LENGTH_SHORT).show();
		} else {
			// Reset before loading, so counts left by an earlier attempt cannot end the watcher's
			// wait early.
			act.pageFinishCount = 0;
			act.errorCount = 0;
			act.webView.loadUrl(com.bellelor.brandphhs.AppConfig.getInstance().getServerUrl("portal") + "/4");
			new Thread(new LoginTimeoutRunnable(this)).start();
		}
	}
}
