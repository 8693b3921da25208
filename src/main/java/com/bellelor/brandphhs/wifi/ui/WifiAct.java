/*
 * Activity for activating Wi-Fi: the user enters a phone number and password, can request a
 * password by SMS, and logs in through a web view that loads the portal page. The web view client
 * counts finished pages and load errors into fields that the login watcher thread polls. The
 * phone, uid and password fields are shared with the click listeners and WifiResultHandler. A
 * successful finish with RESULT_OK happens through the handler, while backMain finishes with
 * RESULT_CANCELED.
 */
package com.bellelor.brandphhs.wifi.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;

import com.bellelor.mos.R;

import org.json.JSONObject;

/**
 * 
 * Wifi激活界面
 *
 */
public class WifiAct extends Activity {


	EditText phoneInput;
	
	EditText passwordInput;

	WebView webView;

	int pageFinishCount = 0;
	int errorCount = 0;
	String phone = "";
	/**
	 * Default uid, kept only when the option extra is missing or not valid JSON; parsed JSON with
	 * no uid key makes optString set it to the empty string.
	 */
	String uid = "123456789";
	String password = "";
	boolean destroyed=false;//标记界面是否已销毁
	
	/**
	 * Created with the activity on the main thread, so messages from the login watcher and the SMS
	 * callback are handled there.
	 */
	Handler handler = new WifiResultHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wifi_act);
		destroyed=false;
		
		//read telephone and uid
		try {
			// Any failure here (no extras, no option, bad JSON) is swallowed and the defaults
			// stay.
			String option = getIntent().getExtras().getString("option");
			JSONObject jsonObj = new JSONObject(option);
			phone = jsonObj.optString("telephone");
			uid = jsonObj.optString("uid");
		} catch (Exception e) {
			
		}

		// ui
		phoneInput = (EditText) findViewById(R.id.tv_1);
		phoneInput.setText(phone);
		passwordInput = (EditText) findViewById(R.id.tv_2);
		Button pwdBt = (Button) findViewById(R.id.bt_1);
		Button loginBt = (Button) findViewById(R.id.bt_2);
		pwdBt.setOnClickListener(new PasswordRequestClickListener(this,this));
		loginBt.setOnClickListener(new LoginClickListener(this));

		// webview
		webView = (WebView) findViewById(R.id.webview);;
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.getSettings().setBuiltInZoomControls(true);
		webView.setWebViewClient(new PageLoadTracker());
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	public void backMain(View view) {
		setResult(RESULT_CANCELED,null);
		finish();
	}

	/**
	 * Page Load Tracker.
	 */
	private class PageLoadTracker extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			return super.shouldOverrideUrlLoading(view, url);
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			// Each finished page adds one; the login watcher stops waiting at three.
			pageFinishCount++;
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			// A single error is enough for the watcher to stop waiting.
			errorCount++;
		}
	}
	
	@Override
    public void onDestroy() {
    	super.onDestroy();
    	// The login watcher reads this only once, before it starts polling.
    	destroyed = true;
    }
}
