/*
 * Hosts the Cordova web container that shows the app's pages. onCreate runs the guide check, the
 * signature check and the WebView setup, then loads either the configured index URL in debug mode
 * or a bundled asset page. The lifecycle hooks share one stored property, KEY_MAIN_BACKGROUNDTIME:
 * onPause writes the current time, and onResume compares it with a 30-minute limit, posts
 * RestartSplashTask when the limit is exceeded, and then clears it. A first-launch property gates
 * a one-off report of device, container and location data, sent as JSON to the log service. In
 * debug mode an on-screen console is fed by the framework's standard output and driven by console
 * broadcast actions.
 */
package com.bellelor.brandphhs;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.phonegap.JPushPlugin;

import com.google.gson.Gson;
import com.hp.smartmobile.SmartMobile;
import com.hp.smartmobile.TextViewOutput;
import com.hp.smartmobile.Utils;
import com.hp.smartmobile.domain.App;
import com.hp.smartmobile.domain.ContainerInfo;
import com.hp.smartmobile.service.IAppManager;
import com.hp.smartmobile.service.IResourceManager;
import com.hp.smartmobile.service.IStorageManager;
import com.hp.smartmobile.service.IUIManager;
import com.hp.smartmobile.ui.CustomProgressDialog;
import com.hp.smartmobile.ui.SplashProgressDialog;
import com.tencent.tauth.Tencent;
import com.bellelor.brandphhs.service.ILogService;
import com.bellelor.brandphhs.vo.LogObject;
import com.bellelor.mos.R;

import java.io.File;

import org.apache.cordova.CordovaActivity;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.CordovaWebViewClient;
import org.apache.cordova.IceCreamCordovaWebViewClient;
import org.apache.log4j.Logger;

public class MainActivity extends CordovaActivity
{

    /**
     * Registered only in showDebugConsole, so it stays null outside debug mode; onDestroy
     * unregisters it only when it is non-null.
     */
    private BroadcastReceiver          consoleReceiver;
    /**
     * Built lazily by showAlert and then reused, with only its title replaced on later calls.
     */
    private AlertDialog                messageDialog;
    /**
     * Set only in debug mode; onResume reinstalls it as the framework's standard output, because
     * SplashAct also calls setStandardOutput with its own console.
     */
    TextViewOutput                     consoleOutput;

    /**
     * Static, so it is shared by every instance; onCreate creates it only while it is still null.
     */
    public static Tencent              tencent = null;
	private Logger logger(){
		return Logger.getLogger("MainActivity");
	}

    /**
     * Package-private accessor that exposes the inherited appView field to code in this package.
     */
    CordovaWebView appView() { return appView; }

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        // Runs before markGuideShown, so the check reads the value stored by an earlier launch;
        // the splash task runs only when that earlier value exists.
        showGuideIfFirstTime();
        markGuideShown();
        
        // Created once per process, using the Tencent app id from AppConfig.
        if(tencent == null)
        	tencent = Tencent.createInstance(AppConfig.getInstance().getTencentAppId(), this);
        
        //加签验证
        checkSignature();
        
        //创建WebView
        CordovaWebView webView = new CordovaWebView(this);
		webView.setBackgroundColor(Color.WHITE);
		
        //初始化WebView
        CordovaWebViewClient webViewClient = Build.VERSION.SDK_INT < 11 ? new CordovaWebViewClient(
				this, webView) : new IceCreamCordovaWebViewClient(this,
				webView);
        // The client was chosen by SDK level: below 11 the base CordovaWebViewClient, 11 and up
        // IceCreamCordovaWebViewClient. init installs webView as appView, which loadUrl in
        // loadHomePage then drives, so it must run first.
        this.init(webView, webViewClient, new ConsoleLogChromeClient(this, webView));
        
        //是否开启Debug
        if(SmartMobile.singleton().getSmartMobileSettings().isDebugMode()){
            // Must follow init, because showDebugConsole inflates its layout into this.root.
            showDebugConsole();
            enableWebDebugging();
        }
        
        //加载默认的Url
		loadHomePage();
    }
    
    /**
     * don't remove this annotation, it runs on kitkat(4.4)
     */
	@SuppressLint("NewApi")
	protected void enableWebDebugging(){
    	// setWebContentsDebuggingEnabled exists only from API 19, so the guard keeps older devices
    	// from calling it.
    	if(Build.VERSION.SDK_INT >= 19)
			WebView.setWebContentsDebuggingEnabled(true);
    }
    
    protected void showDebugConsole(){
        LayoutInflater factory = getLayoutInflater();

        // Passing root as the parent attaches the console layout into the activity's view tree
        // beside the WebView.
        View debugLayout = factory.inflate(R.layout.debug_layout, this.root);

        TextView console = (TextView) debugLayout.findViewById(R.id.debug_console);
        consoleOutput = new TextViewOutput(console);
        // From here on, the framework's standard output writes into the console TextView.
        SmartMobile.singleton().setStandardOutput(consoleOutput);

        EditText inputView = (EditText) debugLayout.findViewById(R.id.debug_input);
        inputView.setOnEditorActionListener(new CommandInputListener(this));

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("BROADCAST_ACTION_LOAD");
        intentFilter.addAction("BROADCAST_ACTION_REFRESH");
        intentFilter.addAction("BROADCAST_ACTION_SHOW_CONSOLE");
        intentFilter.addAction("BROADCAST_ACTION_HIDE_CONSOLE");
        intentFilter.addAction("BROADCAST_ACTION_CLEAR_CONSOLE");
        consoleReceiver = new CommandBroadcastReceiver(this);
        // The matching unregisterReceiver call is in onDestroy.
        this.registerReceiver(consoleReceiver, intentFilter);
    }

    private void loadHomePage(){

    	IStorageManager sm = (IStorageManager)SmartMobile.singleton().getServiceLocator().lookupService("STORAGE_SERVICE");
    	// A null value means no user report has completed yet; logUserInfo stores the key only
    	// after logUser returns without an exception, so a failed report is retried on the next
    	// launch.
    	String firstTime = sm.getProperty("KEY_MAIN_FIRSTTIME");
    	if(firstTime == null)
    		logUserInfo();
    	
    	if(SmartMobile.singleton().getSmartMobileSettings().isDebugMode()){
    		// Debug builds load the configured index URL directly and skip the installed-app
    		// lookup.
    		loadUrl(AppConfig.getInstance().getIndexUrl());
    	}
    	else{
    		String appId = AppConfig.getInstance().getAppId();
    		IAppManager appManager = (IAppManager)SmartMobile.singleton().getServiceLocator().lookupService("APP_SERVICE");
            App app = appManager.getApp(appId);
            // When the app record is missing, nothing is loaded and the WebView stays empty.
            if(app != null){
            	String appPath = app.getPath();
            	logger().debug("App path:"+appPath);
            	try {
					// The index value is only logged. If reading it throws, the catch below logs a
					// warning and no page is loaded.
					String index = app.getJsonExtends().getString("index");
					logger().debug("App index:"+index);
					
			        // Inspecting and listing the app directory only writes debug logs and does not
			        // change what is loaded.
			        File files = new File(appPath);
			        if(!files.exists()){
			            logger().debug("no exist");
			        }else if(files.isFile()){
			        	logger().debug("is file");
			        }else{
			            // If list() returns null, the loop throws into the catch below, so loadUrl
			            // is skipped.
			            String[] filenames = files.list();
					   for (int i = 0; i < filenames.length; i++) {
					    	logger().debug(filenames[i]);
					   }

			        }
    			
					// The page loaded is always this fixed bundled asset, regardless of appPath or
					// index.
					String fileUrl = "file:///android_asset/smartMobile/www/index.html";
					logger().debug(fileUrl);
					loadUrl(fileUrl);
				} catch (Exception e) {
					logger().warn(e.toString(), e);
				}
            }
    	}
    }

    @Override
    public void onDestroy() {
        if (consoleReceiver != null)
            this.unregisterReceiver(consoleReceiver);
        super.onDestroy();
        // The static dialog cleanups run after super.onDestroy.
        CustomProgressDialog.onDestroy();
        SplashProgressDialog.onDestroy();
    }
    
    @Override
	protected void onResume() {
    	// The push plugin leaves a pending notification text in a static field; it is shown once
    	// and then cleared, so later resumes don't show it again.
    	if(JPushPlugin.notificationAlert != null){
    		showAlert(JPushPlugin.notificationAlert);
    		JPushPlugin.notificationAlert = null;
    	}
		super.onResume();
		
        if (consoleOutput != null)
            SmartMobile.singleton().setStandardOutput(consoleOutput);
        
        String backgroundTime = ((IStorageManager)SmartMobile.singleton().getServiceLocator().lookupService("STORAGE_SERVICE")).getProperty("KEY_MAIN_BACKGROUNDTIME");
    	if(backgroundTime != null){
    		// Example: paused at time t and resumed 31 minutes later gives 1,860,000 ms, which
    		// exceeds 30 × 60 × 1000 = 1,800,000, so the restart task is posted.
    		long lBackgroundTime = Long.valueOf(backgroundTime);
    		if(System.currentTimeMillis() - lBackgroundTime > 30 * 60 * 1000)
    			restartAfterBackground();
    	}
        // Cleared on every resume, so a stored timestamp is compared only once; onPause writes a
        // fresh one.
        clearBackgroundTime();
	}
    
    private void restartAfterBackground(){
    	// A Handler created on the main thread posts RestartSplashTask to that thread's looper
    	// after 500 ms.
    	Handler handler = new Handler();
		handler.postDelayed(new RestartSplashTask(this),500);
    }
    
    private void markBackgroundTime(){
    	((IStorageManager)SmartMobile.singleton().getServiceLocator().lookupService("STORAGE_SERVICE")).setProperty("KEY_MAIN_BACKGROUNDTIME", String.valueOf(System.currentTimeMillis()) );
    }
    
    private void clearBackgroundTime(){
    	((IStorageManager)SmartMobile.singleton().getServiceLocator().lookupService("STORAGE_SERVICE")).setProperty("KEY_MAIN_BACKGROUNDTIME", null );
    }
    
	@Override
	protected void onPause() {
		super.onPause();
		
    	// Runs on every pause, so the value onResume sees is always the time of the latest pause.
    	markBackgroundTime();
	}
	
	private void logUserInfo(){
        // Any exception, for example from a null app, is printed and skips both the upload and the
        // first-time key.
        try{
        	App app = ((IAppManager)SmartMobile.singleton().getServiceLocator().lookupService("APP_SERVICE")).getApp(AppConfig.getInstance().getAppId());
        	
        	LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        	Location location = null;
    		if(locationManager != null){
    			// The last known GPS fix is used first, then the network fix; both can be null,
    			// which leads to the -1 coordinates below.
    			location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER); 
    			if (location == null) { 
    			 	location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
    			}
    		}
    		
    		ContainerInfo containerInfo = ((IResourceManager)SmartMobile.singleton().getServiceLocator().lookupService("RESOURCE_SERVICE")).getContainerInfo();
        	
        	// A device type of "phone" maps to "Phone" and any other value to "Tablet"; latitude
        	// and longitude become -1 when no fix was found.
        	LogObject vo = LogObject.newLogUser(
        			"",
        			AppConfig.getInstance().getAppId(),
        			containerInfo.getDeviceId(),
        			app.getVersion(),
        			containerInfo.getContainerVersion(),
        			"Android",
        			containerInfo.getDeviceType().equals("phone") ? "Phone" : "Tablet",
        			DeviceInfo.deviceModel,
        			getResources().getConfiguration().locale.toString(),
        			DeviceInfo.sdkVersion,
        			containerInfo.getScreenX(),  containerInfo.getScreenY(),  containerInfo.getDpi(),
        			location != null ? location.getLatitude():-1,
        			location != null ? location.getLongitude():-1     			
        	);
        	
        	// The adid is set to the same device id that is passed as the third constructor
        	// argument.
        	vo.setAdid(containerInfo.getDeviceId());
        	vo.setJpushRegId(JPushInterface.getRegistrationID(this));
        	
        	Gson gson = new Gson();
        	// Gson serializes the object's fields to JSON, which is posted together with the
        	// configured base URL.
        	String voJson = gson.toJson(vo);
        	
        	((ILogService)SmartMobile.singleton().getServiceLocator().lookupService("LOG_SERVICE")).logUser(AppConfig.getInstance().getBaseUrl(), voJson);
    		((IStorageManager)SmartMobile.singleton().getServiceLocator().lookupService("STORAGE_SERVICE")).setProperty("KEY_MAIN_FIRSTTIME", String.valueOf(System.currentTimeMillis()) );
    	}
    	catch(Exception e){
    		e.printStackTrace();
    	}
        // Logged even when the report failed.
        logger().debug("logUser done");
    }
	
	public void showAlert(String msg)
    {
        if (messageDialog == null)
        {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setIcon(R.drawable.icon2);
            builder.setTitle(msg);
            // A null listener means OK only dismisses the dialog.
            builder.setPositiveButton(android.R.string.ok, null);
            messageDialog = builder.create();
            messageDialog.setCancelable(true);
        }
        // Needed because the builder's title holds only the first message ever shown.
        messageDialog.setTitle(msg);
        try
        {
            // show() can throw, for example when the activity's window is no longer valid; the
            // exception is caught and logged.
            messageDialog.show();
        }
        catch (Exception e)
        {
        	logger().warn(e.toString(), e);
        }
    }
	
	private void checkSignature(){
        PackageManager manager = getPackageManager();
        try {
			PackageInfo info = manager.getPackageInfo(getPackageName(),
			        PackageManager.GET_SIGNATURES);
			Signature[] signatures = info.signatures;
			// Only the first signing certificate is checked, with "MD5" passed to
			// Utils.isSecurity. On false the activity finishes, although onCreate still continues
			// its setup; if an exception occurs, the activity stays open.
			boolean isSecurity = Utils.isSecurity(signatures[0].toByteArray(), "MD5");
		    if(!isSecurity){
		        this.finish();
		    }
		} catch (Exception e) {
			e.printStackTrace();
		} 
	}
	
	/**
	 * SplashStartTask is posted to the UI thread only when KEY_GUIDE_FIRSTTIME is already set,
	 * that is, on launches after the first.
	 */
	private void showGuideIfFirstTime(){
		String ret = ((IStorageManager)SmartMobile.singleton().getServiceLocator().lookupService("STORAGE_SERVICE")).getProperty("KEY_GUIDE_FIRSTTIME");
		if(ret != null){
			try{
				IUIManager uiManager = (IUIManager)SmartMobile.singleton().getServiceLocator().lookupService("UI_SERVICE");
				Activity act = this.getActivity();
				act.runOnUiThread(new SplashStartTask(this, uiManager, act));
			}
			catch(Exception e){
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Overwritten with the current time on every onCreate.
	 */
	private void markGuideShown(){
		((IStorageManager)SmartMobile.singleton().getServiceLocator().lookupService("STORAGE_SERVICE")).setProperty("KEY_GUIDE_FIRSTTIME", String.valueOf(System.currentTimeMillis()));
	}
}
