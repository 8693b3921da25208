/*
 * The launch screen. It sets screen scale factors, verifies the signing certificate, and then
 * either opens a debug console or registers a framework initialization listener. The later steps
 * run in helper tasks and listeners that receive this activity: loadApp runs an AppUpgrader with
 * SplashUpgradeListener and counts attempts in retryCount, startInitThread runs WhitelistFetchTask
 * on a new thread, and delayedStart clears the background timestamp shared with MainActivity and
 * then posts SplashNavigationTask. The activity also checks for a home-screen shortcut and
 * installs one, recording the user's choice in shared preferences. onDestroy unregisters the
 * console receiver, cancels the upgrader and clears running.
 */
package com.bellelor.brandphhs;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import app.http.AppUtils;
import app.upgrade.AppUpgrader;
import app.upgrade.UpgradeCallback;

import com.hp.smartmobile.SmartMobile;
import com.hp.smartmobile.TextViewOutput;
import com.hp.smartmobile.Utils;
import com.hp.smartmobile.service.IStorageManager;
import com.bellelor.mos.R;

import org.apache.log4j.Logger;

public class SplashAct extends Activity
{
	/**
	 * Always equal to this; it is set in onCreate before configureScreenScale reads it.
	 */
	SplashAct self;
	TextViewOutput            consoleOutput;
    private ViewGroup         container;
    private BroadcastReceiver consoleReceiver;
    private AppUpgrader       loadTask;
    private UpgradeCallback   loadCallback;
    private AlertDialog       installShortcutDialog;
	/**
	 * Incremented at the start of every loadApp call, so the first attempt makes it 1.
	 */
	public int                retryCount    = 0;
	/**
	 * Set to false in onDestroy.
	 */
	private boolean           running       = true;
	/**
	 * Set only in registerInitListener, which runs on the non-debug path.
	 */
	long                      startTime;

	final Logger logger(){
		return Logger.getLogger("SplashAct");
	}	

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        this.setContentView(R.layout.splash_act);
    	self = this;
    	// Runs before initOnLaunch, so the scale values are set before any initialization starts.
    	configureScreenScale();
		initOnLaunch();
    }
    
    private void configureScreenScale(){
		// 分辨率检查
		DisplayMetrics dm = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenWidthPx = dm.widthPixels;
		int screenHeightPx = dm.heightPixels;
		float density = self.getResources().getDisplayMetrics().density;
		AppUtils.setScale(density,self);
		// The screen width in dp divided by a 320 dp baseline; a 360 dp wide screen gives 360 /
		// 320 = 1.125.
		float rate5 = (float)(Double.valueOf(AppUtils.pxToDp(self, screenWidthPx)) / 320);
		
		AppUtils.setRate(rate5,self);
		// Computed the same way as rate5.
		float ratew= (float)(Double.valueOf(AppUtils.pxToDp(self, screenWidthPx)) / 320);
		AppUtils.setWidthRate(ratew,self);
		// The screen height in dp divided by a 568 dp baseline; 640 dp gives about 1.127.
		float rateh= (float)(Double.valueOf(AppUtils.pxToDp(self, screenHeightPx)) / 568);
		AppUtils.setHeightRate(rateh,self);
    }

    private void initOnLaunch(){
        // If the signature check fails, neither branch runs and only the splash layout is shown.
        if(isSignatureValid()){
	    	if(SmartMobile.singleton().getSmartMobileSettings().isDebugMode())
	    		setupDebugConsole();
	    	else{
	    		registerInitListener();
	    	}
	    }
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        IStorageManager sm = (IStorageManager)SmartMobile.singleton().getServiceLocator().lookupService("STORAGE_SERVICE");
        // Written only on the first resume ever, because later resumes find the key already set.
        if(sm.getProperty("KEY_PUSH_FIRSTTIME") == null)
        	sm.setProperty("KEY_PUSH_FIRSTTIME", String.valueOf(System.currentTimeMillis()));
        
        if (consoleOutput != null)
            SmartMobile.singleton().setStandardOutput(consoleOutput);
        
        // Paired with JPushInterface.onPause in onPause.
        JPushInterface.onResume(this);
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        JPushInterface.onPause(this);
    }
    
    final void delayedStart(){
		// Clears the timestamp so MainActivity's next onResume does not measure against a stale
		// pause time.
		clearBackgroundTime();
    	Handler handler = new Handler();
		// SplashNavigationTask is posted after 5 ms to the looper of the calling thread.
		handler.postDelayed(new SplashNavigationTask(this),5);
    }
    
    protected void startInitThread(){
    	Thread checkUpdateThread = new Thread(new WhitelistFetchTask(this));
		checkUpdateThread.start();
    }
    
    private void clearBackgroundTime(){
    	((IStorageManager)SmartMobile.singleton().getServiceLocator().lookupService("STORAGE_SERVICE")).setProperty("KEY_MAIN_BACKGROUNDTIME", null );
    }

    protected void registerInitListener(){
		startTime = System.currentTimeMillis();
    	SmartMobile.singleton().registerInitializationListener(new SplashStatusListener(this));
    }
    
    final void loadApp(){
        retryCount++;
        // Each call creates a new upgrader and overwrites loadTask, so onDestroy cancels only the
        // most recent one.
        loadTask = new AppUpgrader(AppConfig.getInstance().getAppId(), this);
        loadCallback = new SplashUpgradeListener(this);
        loadTask.execute(loadCallback);
    }

    protected void setupDebugConsole()
    {
        // In debug mode, SmartMobileStatusListener is registered in place of SplashStatusListener,
        // and startTime is not set.
        SmartMobile.singleton().registerInitializationListener(new SmartMobileStatusListener(this));
        LayoutInflater factory = getLayoutInflater();
        container = (ViewGroup) findViewById(android.R.id.content);
        // The console layout is inflated into the window's content root, on top of the splash
        // layout.
        View debugLayout = factory.inflate(R.layout.debug_layout, container);

        TextView console = (TextView) debugLayout.findViewById(R.id.debug_console);
        consoleOutput = new TextViewOutput(console);
        SmartMobile.singleton().setStandardOutput(consoleOutput);

        EditText inputView = (EditText) debugLayout.findViewById(R.id.debug_input);
        inputView.setOnEditorActionListener(new ConsoleEditorActionListener(this));

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("BROADCAST_ACTION_LOAD");
        intentFilter.addAction("BROADCAST_ACTION_REFRESH");
        intentFilter.addAction("BROADCAST_ACTION_SHOW_CONSOLE");
        intentFilter.addAction("BROADCAST_ACTION_HIDE_CONSOLE");
        intentFilter.addAction("BROADCAST_ACTION_CLEAR_CONSOLE");
        consoleReceiver = new ConsoleBroadcastReceiver(this);
        SplashAct.this.registerReceiver(consoleReceiver, intentFilter);

    }

    @Override
    public void onDestroy()
    {
        if (consoleReceiver != null)
            SplashAct.this.unregisterReceiver(consoleReceiver);
        // cancel(false) is called on the latest upgrader only when one was started.
        if (loadTask != null)
            loadTask.cancel(false);
		
		running = false;
        super.onDestroy();
    }
    
    @SuppressLint({ "WorldReadableFiles", "WorldWriteableFiles" }) 
    public boolean hasShortcut()
    {
        boolean isInstallShortcut = false;
        final ContentResolver cr = this.getContentResolver();
        final String AUTHORITY = "com.android.launcher2.settings";
        final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/favorites?notify=true");
        // Queries the launcher2 favorites provider for a row whose title equals the app name
        // string; other launchers may return a null cursor, which counts as no shortcut.
        Cursor c = cr.query(CONTENT_URI, new String[] { "title", "iconResource" }, "title=?",
                new String[] { getString(R.string.pizza_name) }, null);
        if (c != null && c.moveToFirst())
        {
            isInstallShortcut = true;
        }
        if (c != null)
        	c.close();
        
        SharedPreferences sharedPreferences = this.getSharedPreferences("application_settings", Context.MODE_PRIVATE); 
        int askInstallShortCut = sharedPreferences.getInt("askInstallShortCut", -1);
        // A stored value of 4 or 5 counts as having a shortcut even when the query finds none;
        // installShortcut stores 5.
        return 4 == askInstallShortCut || 5 == askInstallShortCut ? true : isInstallShortcut;
    }
    
    public void showInstallShortcutDialog()
    {
        if (installShortcutDialog == null)
        {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setIcon(R.drawable.icon2);
            builder.setTitle(R.string.install_short_cut_dialog);
            builder.setPositiveButton(android.R.string.ok, new SplashAgreeListener(this));
            builder.setNegativeButton(android.R.string.no, new ShortcutPromptListener(this));
            installShortcutDialog = builder.create();
            // Not cancelable, so the user must choose one of the two buttons.
            installShortcutDialog.setCancelable(false);
        }
        try
        {
            installShortcutDialog.show();
        }
        catch (Exception e)
        {
        	logger().warn(e.toString(), e);
        }
    }

	@SuppressLint({ "WorldReadableFiles", "WorldWriteableFiles" }) 
    public void installShortcut()
    {
        Intent shortcut = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, getString(R.string.pizza_name));
        
        // The "duplicate" extra set to false asks the launcher not to add a second copy.
        shortcut.putExtra("duplicate", false);
        Parcelable iconResource = Intent.ShortcutIconResource.fromContext(this,
        		R.drawable.icon2);
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, iconResource);
        // The shortcut opens this splash screen.
        Intent intent = new Intent(this, SplashAct.class);
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);
        sendBroadcast(shortcut);
        SharedPreferences sharedPreferences = this.getSharedPreferences("application_settings", Context.MODE_PRIVATE); 
        Editor editor = sharedPreferences.edit();
        // Storing 5 makes hasShortcut return true from now on.
        editor.putInt("askInstallShortCut", 5);
        editor.commit();
    }
	
	/**
	 * Returns false when the check fails or when any exception occurs, such as a missing
	 * signature.
	 */
	private boolean isSignatureValid(){
        PackageManager manager = getPackageManager();
        boolean isSecurity = false;
        try {
			PackageInfo info = manager.getPackageInfo(getPackageName(),
			        PackageManager.GET_SIGNATURES);
			Signature[] signatures = info.signatures;
			// Only the first signing certificate is checked, with "MD5" passed to
			// Utils.isSecurity.
			isSecurity = Utils.isSecurity(signatures[0].toByteArray(), "MD5");
		} catch (Exception e) {
			e.printStackTrace();
		} 
        return isSecurity;
	}
}
