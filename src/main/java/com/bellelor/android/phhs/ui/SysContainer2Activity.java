package com.bellelor.android.phhs.ui;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bellelor.mos.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

import org.apache.cordova.CordovaActivity;
import org.apache.cordova.CordovaChromeClient;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.CordovaWebViewClient;
import org.apache.cordova.IceCreamCordovaWebViewClient;

import app.storage.PrefsStore;

/**
 * Cordova container that loads a page below a title bar.
 */
@SuppressLint("NewApi")
public class SysContainer2Activity extends CordovaActivity {

	/**
	 * Static and overwritten by each onCreate. Every runOnUiThread call here goes through it.
	 */
	public static SysContainer2Activity instance;

	RelativeLayout titleBar;
	TextView titleText;
	ProgressBar progressBar;
	View refreshCover;
	public boolean ready = false;
	PowerManager.WakeLock wakeLock = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle extras = getIntent().getExtras();
		String fileToLoad = extras.getString("url");
		
		this.ready = true;
		this.instance = this;

		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

		// 设置背景色
		this.setIntegerProperty("BackgroundColor", 0xffffffff);

		CordovaWebView appView = new CordovaWebView(this);
		appView.setBackgroundColor(android.graphics.Color.WHITE);

		CordovaWebViewClient webViewClient = null;
		 // shouldInterceptRequest only exists on WebViewClient from API 11, which
		 // IceCreamCordovaWebViewClient targets. Older devices get the plain Cordova client.
		 if (Build.VERSION.SDK_INT < 11) {
			 webViewClient = new ResourceWebViewClient(this, appView, this.refreshCover, fileToLoad);//3.0以下版本
		 }else{
			 webViewClient = new IceCreamResourceWebViewClient(this, appView, this.refreshCover, fileToLoad);
		 }

		CordovaChromeClient chromeClient = new CordovaChromeClient(this, appView);

		this.init(appView, webViewClient, chromeClient);
		
		// setupTitleBar must run before loadPage, which uses the refreshCover and titleText it
		// assigns. The error handlers read the refreshCover field when an error occurs, not the
		// value passed to their constructors.
		this.setupTitleBar(appView);
		this.loadPage();
	}

	/**
	 * 生成导航条
	 */
	private void setupTitleBar(final CordovaWebView appView) {
		LayoutInflater inflater = this.getLayoutInflater();
		View view = inflater.inflate(R.layout.sys_container_titlebar, null);
		// Index 0 places the title bar before any view already in root.
		root.addView(view, 0);
		this.refreshCover = (View) view.findViewById(R.id.refesh_cover);
		this.refreshCover.setOnClickListener(new ReloadClickListener(this,
				appView));
		view.findViewById(R.id.common_iv_close).setOnClickListener(
				new ExitClickListener(this));
		view.findViewById(R.id.common_iv_back).setOnClickListener(
				new WebGoBackClickListener(this, appView));

		this.titleBar = (RelativeLayout) view
				.findViewById(R.id.common_rl_titlebar);
		this.titleText = (TextView) view.findViewById(R.id.sys_container_tv1);
		this.progressBar = (ProgressBar) view
				.findViewById(R.id.sys_container_pb_1);
	}

	/**
	 * Callable from any thread, since the work is posted to the UI thread. Always returns true.
	 */
	public boolean updateTitle(String title) {
		instance.runOnUiThread(new SetTitleRunnable(this, title));

		return true;
	}

	public boolean setTitleVisible(boolean visibilty) {

		// Posts a SetProgressVisibleRunnable carrying the flag and always returns true.
		instance.runOnUiThread(new SetProgressVisibleRunnable(this, visibilty));

		return true;
	}

	/**
	 * 判断页面地址是否属于白名单条目（按主机名匹配）
	 */
	private static boolean matchesWhitelist(String pageUrl, String entry) {
		if (pageUrl == null || entry == null) return false;
		entry = entry.trim();
		if (entry.length() == 0) return false;
		Uri page = Uri.parse(pageUrl);
		Uri rule = Uri.parse(entry.contains("://") ? entry : "//" + entry);
		String pageHost = page.getHost();
		String ruleHost = rule.getHost();
		if (pageHost == null || ruleHost == null) return pageUrl.startsWith(entry);
		if (rule.getScheme() != null && !rule.getScheme().equalsIgnoreCase(page.getScheme())) return false;
		pageHost = pageHost.toLowerCase(Locale.US);
		ruleHost = ruleHost.toLowerCase(Locale.US);
		if (ruleHost.startsWith("*.")) ruleHost = ruleHost.substring(2);
		return pageHost.equals(ruleHost) || pageHost.endsWith("." + ruleHost);
	}

	final void loadPage() {
		
		// Hides the reload cover so a reload after an error starts from a clean state.
		this.refreshCover.setVisibility(View.GONE);
		
		Bundle extras = this.getIntent().getExtras();
		String fileToLoad = extras.getString("url");
		String title = extras.getString("title");
		// Bundle.getBoolean returns false when "isShowTitle" is absent.
		boolean showTitle = extras.getBoolean("isShowTitle");

		this.titleText.setText(title);
		this.setTitleVisible(showTitle);
		this.loadUrl(fileToLoad);
		
	}
	
	/**
	 * Called from onPause, so the release runnable is posted each time the activity leaves the
	 * foreground.
	 */
	public void hideLoading() {
		instance.runOnUiThread(new SysContainer2ReleaseRunnable(this));		 
	}

	////////////////////////////////////////////////////////////////////

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	

	@Override
    protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		super.onPause();	
		 this.hideLoading();
	}

	/**
	 * pageUrl is the URL the activity was started with, not the page currently shown. Every
	 * whitelist check compares against it.
	 */
	public class IceCreamResourceWebViewClient extends
			IceCreamCordovaWebViewClient {
		private boolean loaded = false;
		 private String pageUrl;

		public IceCreamResourceWebViewClient(CordovaInterface cordova,
				CordovaWebView view, View refeshCover, String fileToLoad) {
			super(cordova, view);
			loaded = true;
			this.pageUrl = fileToLoad;
		}

		@Override
		public void onReceivedError(final WebView view, int errorCode,
				String description, String failingUrl) {
			Toast.makeText(getApplicationContext(), "url加载失败",
					Toast.LENGTH_SHORT).show();
			refreshCover.setVisibility(View.VISIBLE);
			// Unlike ResourceWebViewClient, this also hides the web view, leaving the reload cover
			// and title bar visible.
			view.setVisibility(View.GONE);
			setTitleVisible(true);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
		}

		@Override
		public WebResourceResponse shouldInterceptRequest(WebView view,
				String url) {
			WebResourceResponse result = null;
			super.shouldInterceptRequest(view, url);
			if (url != null && url.contains("SUPER_APP_FILE_LIB:///")) {
				try {
					String localFileName;
					int pos = url.lastIndexOf("?");
					if(pos != -1){
						localFileName = url.substring(url.indexOf("SUPER_APP_FILE_LIB:///")+"SUPER_APP_FILE_LIB:///".length(), url.lastIndexOf("?"));//去掉参数
					}else{
						localFileName = url.substring(url.indexOf("SUPER_APP_FILE_LIB:///")+"SUPER_APP_FILE_LIB:///".length());
					}
					InputStream fileInputStream = getAssets().open("smartMobile/"+localFileName);
					result = new WebResourceResponse("text/html", "UTF-8", fileInputStream);
					
					boolean isSafeUrl=false;	//是否是白名单链接				
					// The stored value is flattened by dropping backslashes, quotes and brackets,
					// then split on commas. For example, ["a.com","b.com"] becomes "a.com" and
					// "b.com", and matchesWhitelist trims each entry.
					String str = PrefsStore.getString("whitelist", SysContainer2Activity.this.getApplicationContext());
					str = str.replace("\\", "");
					str = str.replace("\"", "");
					str = str.replace("[", "");
					str = str.replace("]", "");
					String[] strs = str.split(",");
					Log.e("whitelist:", str);
					for(String s : strs){
						if(matchesWhitelist(this.pageUrl, s)) isSafeUrl=true;
					}
					// The stream is opened before the check, so a rejected request closes it here
					// and falls back to a normal load.
					if (!isSafeUrl) fileInputStream.close();
					result = isSafeUrl ? result : null;
				} catch (IOException e) {
					e.printStackTrace();
				} catch (Throwable e) {
					// Only IOException is absorbed; any other failure propagates out of the
					// interception.
					throw e;
				}
			}
			return result;
		}
	}
	
	/**
	 * Same interception and whitelist logic as IceCreamResourceWebViewClient, used below API 11.
	 * Its error handler keeps the web view visible.
	 */
	public class ResourceWebViewClient extends CordovaWebViewClient {

		private boolean loaded = false;
		 private String pageUrl;

		public ResourceWebViewClient(CordovaInterface cordova,
				CordovaWebView view, View refeshCover, String fileToLoad) {
			super(cordova, view);
			loaded = true;
			this.pageUrl = fileToLoad;
		}

		@Override
		public void onReceivedError(final WebView view, int errorCode,
				String description, String failingUrl) {
			Toast.makeText(getApplicationContext(), "url加载失败",
					Toast.LENGTH_SHORT).show();
			refreshCover.setVisibility(View.VISIBLE);
			setTitleVisible(true);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
		}

		@Override
		public WebResourceResponse shouldInterceptRequest(WebView view,
				String url) {
			WebResourceResponse result = null;
			super.shouldInterceptRequest(view, url);
			if (url != null && url.contains("SUPER_APP_FILE_LIB:///")) {
				try {
					String localFileName;
					int pos = url.lastIndexOf("?");
					if(pos != -1){
						localFileName = url.substring(url.indexOf("SUPER_APP_FILE_LIB:///")+"SUPER_APP_FILE_LIB:///".length(), url.lastIndexOf("?"));//去掉参数
					}else{
						localFileName = url.substring(url.indexOf("SUPER_APP_FILE_LIB:///")+"SUPER_APP_FILE_LIB:///".length());
					}
					InputStream fileInputStream = getAssets().open("smartMobile/"+localFileName);
					result = new WebResourceResponse("text/html", "UTF-8", fileInputStream);
					
					boolean isSafeUrl=false;	//是否是白名单链接				
					String str = PrefsStore.getString("whitelist", SysContainer2Activity.this.getApplicationContext());
					str = str.replace("\\", "");
					str = str.replace("\"", "");
					str = str.replace("[", "");
					str = str.replace("]", "");
					String[] strs = str.split(",");
					Log.e("whitelist:", str);
					for(String s : strs){
						if(matchesWhitelist(this.pageUrl, s)) isSafeUrl=true;
					}
					if (!isSafeUrl) fileInputStream.close();
					result = isSafeUrl ? result : null;
				} catch (IOException e) {
					e.printStackTrace();
				} catch (Throwable e) {
					throw e;
				}
			}
			return result;
		}
	}
}
