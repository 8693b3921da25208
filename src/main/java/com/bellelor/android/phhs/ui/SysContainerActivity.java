package com.bellelor.android.phhs.ui;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import app.http.AppUtils;

import com.bellelor.mos.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.cordova.CordovaActivity;
import org.apache.cordova.CordovaChromeClient;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.CordovaWebViewClient;
import org.apache.cordova.IceCreamCordovaWebViewClient;

@SuppressLint("NewApi")
public class SysContainerActivity extends CordovaActivity {
	/**
	 * Holds the most recently created container; the helper methods below post their runnables
	 * through it rather than through this.
	 */
	public static SysContainerActivity instance;
	CordovaWebView webView;
	View refreshCover;
	RelativeLayout titleBar;
	public boolean created=false;
	PowerManager.WakeLock wakeLock = null;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		created=true;
		// Finishes the previously registered container unless it is already finishing, so a new
		// container replaces the old one.
		if(HomeActivity.containerActivity!=null){
			if(!HomeActivity.containerActivity.isFinishing()){
				HomeActivity.containerActivity.finish();
			}
		}
		HomeActivity.containerActivity=this;
		instance = this;
		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		this.setIntegerProperty("BackgroundColor", Color.WHITE);
		
		webView=new CordovaWebView(this);
		webView.setBackgroundColor(Color.WHITE);
		CordovaWebViewClient webClient;
		// WebViewClient.shouldInterceptRequest exists only from API 11. Below that, the
		// CordovaWebViewClient subclass is used; from 11 up, the IceCream variant is used.
		if(Build.VERSION.SDK_INT<11){
			// refreshCover is still null at this point because initTitleBar runs later. The
			// constructors ignore their View argument, and the error handlers read the outer field
			// at error time instead.
			webClient=new AssetWebViewClient(this,webView,refreshCover);
		}else{
			webClient=new IceCreamAssetWebViewClient(this,webView,refreshCover);
		}
		this.init(webView,webClient, new CordovaChromeClient(this));	
		// The order matters: initTitleBar adds to root after init, and loadIntentUrl dereferences
		// refreshCover and titleBar, which only initTitleBar assigns.
		initTitleBar();
		loadIntentUrl();
	}
	/**
	 * Inflates the title bar layout and inserts it at index 0 of root, above the web view. The
	 * refresh cover gets a SwitchViewClickListener and the close icon a NoopClickListener.
	 */
	private void initTitleBar(){
		View titleBarView=this.getLayoutInflater().inflate(R.layout.sys_container_titlebar, null);
		root.addView(titleBarView, 0);
		refreshCover=titleBarView.findViewById(R.id.refesh_cover);
		titleBar=(RelativeLayout)titleBarView.findViewById(R.id.common_rl_titlebar);
		
		refreshCover.setOnClickListener(new SwitchViewClickListener(this));
		titleBarView.findViewById(R.id.common_iv_close).setOnClickListener(new NoopClickListener(this));
	}
	
	public class AssetWebViewClient extends CordovaWebViewClient {
		private boolean initialized = false;
		public AssetWebViewClient(CordovaInterface bf, CordovaWebView cw, View v) {
			super(bf, cw);
			initialized = true;
		}
		 
		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
 			// On a load error, it toasts "url加载失败" (URL load failed), reveals refreshCover and
 			// calls showErrorCover. Unlike the IceCream client, it leaves the web view visible.
 			Toast.makeText(getApplicationContext(), "url加载失败", Toast.LENGTH_SHORT).show();
 			refreshCover.setVisibility(View.VISIBLE);
 			showErrorCover(true);
        	
		}
		
		// Serves SUPER_APP_FILE_LIB:/// requests from the bundled smartMobile assets
		@Override
		public WebResourceResponse shouldInterceptRequest(WebView view,
				String url) {
			// The superclass result is discarded. Only asset URLs get a response; every other URL
			// returns null, and the WebView then loads it itself.
			super.shouldInterceptRequest(view, url);
			WebResourceResponse webResourceResponse = null;
			if (url != null && url.contains("SUPER_APP_FILE_LIB:///")) {
				String filePath = null;
				if (url.lastIndexOf("?") != -1) {
					filePath = url
							.substring(
									url.indexOf("SUPER_APP_FILE_LIB:///")
											+ "SUPER_APP_FILE_LIB:///".length(),
									url.lastIndexOf("?"));
				} else {
					filePath = url.substring(url
							.indexOf("SUPER_APP_FILE_LIB:///")
							+ "SUPER_APP_FILE_LIB:///".length());
				}
				// A path with a ".." segment gets null, so it is never opened from the asset
				// folder.
				if (!isWithinAssetFolder(filePath)) {
					return null;
				}
				InputStream inputStream;
				try {
					inputStream = getAssets().open("smartMobile/" + filePath);
					// Every asset is served as text/html in UTF-8, whatever its extension.
					webResourceResponse = new WebResourceResponse("text/html",
							"UTF-8", inputStream);
				} catch (IOException e) {

					// A missing asset leaves webResourceResponse null, so the request proceeds as
					// if it had not been intercepted.
					e.printStackTrace();
				}
			}
			return webResourceResponse;
		}
		

	}
	
	/**
	 * Web client used from API 11 up, with the same asset interception as AssetWebViewClient.
	 */
	public class IceCreamAssetWebViewClient extends IceCreamCordovaWebViewClient {
		private boolean initialized = false;

		public IceCreamAssetWebViewClient(CordovaInterface bf, CordovaWebView cw, View v) {
			super(bf,cw);
			initialized = true;
		}
	
		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
 			Toast.makeText(getApplicationContext(), "url加载失败", Toast.LENGTH_SHORT).show();
 			refreshCover.setVisibility(View.VISIBLE);

 			// Besides showing refreshCover, this variant hides the failing web view entirely.
 			view.setVisibility(View.GONE);
 			showErrorCover(true);
        	
		}
			
		
		// Serves SUPER_APP_FILE_LIB:/// requests from the bundled smartMobile assets
		@Override
		public WebResourceResponse shouldInterceptRequest(WebView view,
				String url) {
			// The marker parsing duplicates the other client's, so a change to the prefix or the
			// smartMobile folder must be made in both.
			super.shouldInterceptRequest(view, url);
			WebResourceResponse webResourceResponse = null;
			if (url != null && url.contains("SUPER_APP_FILE_LIB:///")) {
				String filePath = null;
				if (url.lastIndexOf("?") != -1) {
					filePath = url
							.substring(
									url.indexOf("SUPER_APP_FILE_LIB:///")
											+ "SUPER_APP_FILE_LIB:///".length(),
									url.lastIndexOf("?"));
				} else {
					filePath = url.substring(url
							.indexOf("SUPER_APP_FILE_LIB:///")
							+ "SUPER_APP_FILE_LIB:///".length());
				}
				if (!isWithinAssetFolder(filePath)) {
					return null;
				}
				InputStream inputStream;
				try {
					inputStream = getAssets().open("smartMobile/" + filePath);
					webResourceResponse = new WebResourceResponse("text/html",
							"UTF-8", inputStream);
				} catch (IOException e) {

					e.printStackTrace();
				}
			}
			return webResourceResponse;
		}


	}

	/**
	 * Splits on both / and \ and rejects only segments that are exactly "..". For example,
	 * "a/../b" fails, while "a..b/c" and "a//b" pass.
	 */
	private static boolean isWithinAssetFolder(String path) {
		for (String segment : path.split("[/\\\\]")) {
			if (segment.equals("..")) {
				return false;
			}
		}
		return true;
	}

	/**
	 * isError is not used, and the method returns true at once. Its only work is a
	 * ShowSecondViewRunnable posted to the UI thread through instance.
	 */
	public boolean showErrorCover(boolean isError) {
		instance.runOnUiThread(new ShowSecondViewRunnable(this));
		return true;
	}

	/**
	 * Reads url and isShowTitle from the intent extras. getExtras() returns null when the intent
	 * has no extras, so the launcher must supply them. A missing isShowTitle reads as false, which
	 * leaves the title bar hidden.
	 */
	final void loadIntentUrl() {
		refreshCover.setVisibility(View.GONE);
		this.titleBar.setVisibility(View.GONE);
		String url = this.getIntent().getExtras().getString("url");
		boolean isShowTitle=this.getIntent().getExtras().getBoolean("isShowTitle");
		this.titleBar.setVisibility(isShowTitle ? View.VISIBLE : View.GONE);
		this.loadUrl(url);
	}

	/**
	 * Posts a KeepScreenOnRunnable to the UI thread through the static instance.
	 */
	public void hideErrorCover() {
		instance.runOnUiThread(new KeepScreenOnRunnable(this));
	}

	/**
	 * Posts a ReleaseScreenOnRunnable to the UI thread through the static instance.
	 */
	public void showLoadingCover() {
		instance.runOnUiThread(new ReleaseScreenOnRunnable(this));
	}
	
	/**
	 * Returns AppUtils.getScreenBrightness for instance; no bar height is measured.
	 */
	public int getStatusBarHeight() {		
		int height = AppUtils.getScreenBrightness(instance);				
		return height;
	}

	/**
	 * Posts a SetScreenBrightnessRunnable carrying progress and returns true before that runnable
	 * has run.
	 */
	public boolean updateProgress(int progress) {
		instance.runOnUiThread(new SetScreenBrightnessRunnable(this, progress));
		return true;
	}

	/**
	 * The lifecycle overrides here only delegate to CordovaActivity.
	 */
	@Override
	protected void onResume(){
		super.onResume();		
	}

	@Override
	protected void onPause() {
		
		super.onPause();
	}
	
	@Override
	public void onDestroy(){
		super.onDestroy();
	}
}
