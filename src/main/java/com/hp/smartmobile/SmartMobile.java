/*
 * Holds one process-wide instance that sets up logging, the SQLite helper and the host's services,
 * then relays their start-up status to registered listeners on the UI thread. init must run before
 * any other use, since the callbacks, print methods and log folder all need the stored context.
 * Each status callback from the services is posted to the UI thread and fanned out to
 * mInitListeners under its lock, and the ready and fail flags let listeners that register late
 * still receive the outcome.
 */
package com.hp.smartmobile;

import android.content.Context;
import android.os.Environment;

import com.hp.smartmobile.config.SmartMobileSettings;
import com.hp.smartmobile.domain.Status;
import com.hp.smartmobile.persistance.SMSQLiteOpenHelper;
import com.hp.smartmobile.service.SmartMobileService;

import de.mindpipe.android.logging.log4j.LogConfigurator;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.LinkedList;

import org.apache.log4j.Level;

public class SmartMobile implements SmartMobileService.OnStatusChangeListener {
	public static final String STORAGE_SERVICE = "STORAGE_SERVICE";

	private static SmartMobile sInstance = null;
	private IContextable mContext;
	private SmartMobileSettings mSettings;
	/**
	 * Every read and write of this list and of the delivered flags happens inside blocks
	 * synchronized on the list itself.
	 */
	LinkedList<SmartMobileService.OnStatusChangeListener> mInitListeners = new LinkedList<SmartMobileService.OnStatusChangeListener>();

	private boolean mIsReady = false;
	private boolean mIsFail = false;
	/**
	 * Set on the UI thread once the ready broadcast has actually run, unlike mIsReady, which is
	 * set as soon as the service reports.
	 */
	private boolean mReadyDelivered = false;
	private boolean mFailDelivered = false;
	private SMSQLiteOpenHelper mSMSQLiteOpenHelper;

	private IServiceLocator mServiceLocator;
	Exception mException;
	WeakReference<IOutput> mStOutput;
	
	public static synchronized SmartMobile singleton() {
		if (sInstance == null) {
			sInstance = new SmartMobile();
		}
		return sInstance;
	}

	protected SmartMobile() {
	}

	public void init(IContextable ctx, SmartMobileSettings settings, IServiceLocator hostServiceLocator) {
		this.mContext = ctx;
		this.mSettings = settings;
		this.mServiceLocator = hostServiceLocator;
		
		// Logging is configured before the database helper and services are created, so anything
		// they log goes to the log file.
		configLog4j(settings);

		mSMSQLiteOpenHelper = new SMSQLiteOpenHelper(ctx, settings.getDBName(), 30);

		// This instance is passed as the status listener, so the services report back through
		// onStatusChange, onReady and onFail.
		hostServiceLocator.loadServices(this);
	}

	public IServiceLocator getServiceLocator() {
		return this.mServiceLocator;
	}

	public void destroy() {
		this.mServiceLocator.destroyServices();
	}

	@Override
	public void onStatusChange(final Status status) {
		mContext.runOnUIThread(new Runnable() {
			@Override
			public void run() {
				synchronized (mInitListeners) {
					for (int i = 0; i < mInitListeners.size(); i++) {
						mInitListeners.get(i).onStatusChange(status);
					}
				}
			}
		});
	}

	@Override
	public void onReady(SmartMobileService service) {
		mIsReady = true;

		mContext.runOnUIThread(new Runnable() {
			@Override
			public void run() {
				synchronized (mInitListeners) {
					mReadyDelivered = true;
					for (int i = 0; i < mInitListeners.size(); i++) {
						// Listeners receive null rather than the reporting service.
						mInitListeners.get(i).onReady(null);
					}
				}
			}
		});

	}

	@Override
	public void onFail(Exception e) {
		mIsFail = true;

		this.mException = e;
		mContext.runOnUIThread(new Runnable() {
			@Override
			public void run() {
				synchronized (mInitListeners) {
					mFailDelivered = true;
					for (int i = 0; i < mInitListeners.size(); i++) {
						mInitListeners.get(i).onFail(mException);
					}
				}
			}
		});
	}

	public void registerInitializationListener(final SmartMobileService.OnStatusChangeListener listener) {
		synchronized (mInitListeners) {
			// If ready was reported but its broadcast has not run yet, adding the listener is
			// enough, because the pending runnable will reach it; only after delivery is a
			// separate call posted.
			if (mIsReady) {
				if (mReadyDelivered) {
					mContext.runOnUIThread(new Runnable() {
						@Override
						public void run() {
							listener.onReady(null);
						}
					});
				}
			} else if (mIsFail) {
				if (mFailDelivered) {
					mContext.runOnUIThread(new Runnable() {
						@Override
						public void run() {
							listener.onFail(mException);
						}
					});
				}
			}
			// The contains check stops one listener from being notified twice for the same event.
			if (!mInitListeners.contains(listener)) {
				mInitListeners.add(listener);
			}
		}
	}

	public SmartMobileSettings getSmartMobileSettings() {
		return mSettings;
	}

	public void unRegisterInitializationListener(SmartMobileService.OnStatusChangeListener listener) {
		synchronized (mInitListeners) {
			mInitListeners.remove(listener);
		}
	}

	public SMSQLiteOpenHelper getSMSQLiteOpenHelper() {
		return mSMSQLiteOpenHelper;
	}

	
	
	/*
	 * Log4j: root logger at INFO, writing to the configured log file
	 * inside the logs folder.
	 */
	protected void configLog4j(SmartMobileSettings settings) {
		final LogConfigurator logConfigurator = new LogConfigurator();
		logConfigurator.setRootLevel(Level.INFO);
		logConfigurator.setFileName(getLogsFolder() + File.separator + settings.getLogfileName());
		
		logConfigurator.configure();
	}

	
	/**
	 * get logs folder full path
	 * 
	 * @return
	 */
	public String getLogsFolder() {
		return createExternalDir((Context)mContext.getRawContext(), "logs", 1);
	}
	
	
	
	private String createExternalDir(Context context, String dirName, int type) {
		File dir = null;
		String result = null;
		String resultPath = null;
		String state = Environment.getExternalStorageState();
		// External files are used only when storage is mounted and the folder exists; otherwise
		// the path falls back to a subfolder of the private internal smartmobile directory, or
		// null if that cannot be created.
		if ("mounted".equalsIgnoreCase(state)) {

			dir = context.getExternalFilesDir(dirName);
			if (null != dir && dir.exists() && dir.isDirectory()) {
				resultPath = dir.getAbsolutePath();
				return resultPath;
			}
		}
		File fileIntDir = null;
		File f = null;

		fileIntDir = makeInternalDir(context);
		f = new File(fileIntDir, dirName);
		if (!f.exists() && !f.mkdir()) {
			f = null;
		}
		if (null != f) {
			// bit 1: readable, bit 2: writeable
			int permission = ((type & 1) != 0) ? 5 : 1;
			permission = ((type & 2) != 0) ? permission + 2 : permission;
			if (permission > 1) {
				String chmod = "77" +Integer.toString(permission) + Integer.toString(permission);
				Utils.chmodWithDir(chmod, f.getAbsolutePath());
			}
			result = f.getAbsolutePath();
		}

		return result;
	}
	

	private File  makeInternalDir(Context context){
		return context.getDir("smartmobile", Context.MODE_PRIVATE);
	}
	
	public void println(final String msg){
		mContext.runOnUIThread(new Runnable() {
			@Override
			public void run() {
				// Output is held weakly, so a released output is not kept alive; messages are
				// dropped when none is set or it has been collected.
				if (mStOutput != null) {
					IOutput output = mStOutput.get();
					if (output != null) {
						output.println(msg);
					}
				}
			}
		});
	}
	
	public void print(final String msg) {
		mContext.runOnUIThread(new Runnable() {
			@Override
			public void run() {
				if (mStOutput != null) {
					IOutput output = mStOutput.get();
					if (output != null) {
						output.print(msg);
					}
				}
			}
		});
	}


	
	public void setStandardOutput(IOutput output){
		mStOutput = new WeakReference<IOutput>(output);
	}
	
}
