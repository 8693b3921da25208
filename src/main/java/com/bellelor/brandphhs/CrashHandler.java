/*
 * Process-wide crash handler. init stores the context and installs this singleton as the default
 * uncaught-exception handler. On a crash it logs the message, and if the logs folder holds at most
 * three entries it collects the app version and Build fields, writes them with the stack traces to
 * a timestamped file, and has CrashLogSubmitter upload all crash logs. It then kills the process.
 * init has to run first, because the crash path reads the stored context.
 */
package com.bellelor.brandphhs;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.hp.smartmobile.SmartMobile;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

public class CrashHandler implements Thread.UncaughtExceptionHandler {

	private static CrashHandler instance;
	private Thread.UncaughtExceptionHandler defaultHandler; // system default exception handle
	private Context context;
	private Map<String, String> deviceInfo = new HashMap<String, String>();
	private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");

	private CrashHandler() {
	}

	public static CrashHandler getInstance() {
		if (null == instance) {
			instance = new CrashHandler();
		}
		return instance;
	}

	public void init(Context ctx) {
		context = ctx;
		defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		// From here on, an uncaught exception on any thread reaches uncaughtException below.
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		getLogger().error("Application Crashed, ex : " + ex.getMessage());
		
		String logFile = SmartMobile.singleton().getLogsFolder();
		File file = new File(logFile);
		// If the logs folder is missing or is not a directory, nothing is saved or submitted, but
		// the process is still killed.
		if(file.exists() && file.isDirectory()) {
			String[] files = file.list();
			if(files == null || files.length <= 3) {
				// only save and submit while the logs folder holds at most three files
				collectDeviceInfo(context);
				saveCrashInfo(ex);
				CrashLogSubmitter submitter = new CrashLogSubmitter(context);
				submitter.submitAllCrashLogs();
			}
		}
		// The process is ended on every path, including when no log is saved, so a crash always
		// terminates the app here.
		android.os.Process.killProcess(android.os.Process.myPid());
		System.exit(1);
	}

	public void collectDeviceInfo(Context ctx) {
		try {
			PackageManager pm = ctx.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(ctx.getPackageName(), PackageManager.GET_ACTIVITIES);
			if (pi != null) {
				// A missing versionName is stored as the text "null", so the key still gets a
				// value.
				String versionName = pi.versionName == null ? "null" : pi.versionName;
				String versionCode = pi.versionCode + "";
				deviceInfo.put("versionName", versionName);
				deviceInfo.put("versionCode", versionCode);
			}
		} catch (PackageManager.NameNotFoundException e) {
			getLogger().error("an error occured when collect package info", e);
		}

		// Copies each static field of android.os.Build by reflection, keyed by field name; a field
		// that fails to read or is null is logged and skipped, and the remaining fields are still
		// collected.
		Field[] fields = Build.class.getDeclaredFields();
		for (Field field : fields) {
			try {
				field.setAccessible(true);
				deviceInfo.put(field.getName(), field.get(null).toString());
				getLogger().debug(field.getName() + " : " + field.get(null));
			} catch (Exception e) {
				getLogger().error("an error occured when collect crash info", e);
			}
		}
	}

	private String saveCrashInfo(Throwable ex) {

		// The formatted time is written both into the contents, as GenerateTime, and into the file
		// name; the millisecond timestamp keeps two crashes in the same second from sharing a
		// name, as in crash-<time>-<millis>.log.
		String generateTime = dateFormat.format(new Date());

		long timestamp = System.currentTimeMillis();

		deviceInfo.put("GenerateTime", generateTime);

		StringBuffer deviceInfoBuffer = new StringBuffer();
		for (Map.Entry<String, String> entry : deviceInfo.entrySet()) {
			String key = entry.getKey();
			String value = entry.getValue();
			deviceInfoBuffer.append(key + "=" + value + "\r\n");
		}

		StringWriter writer = new StringWriter();
		PrintWriter printWriter = new PrintWriter(writer);
		ex.printStackTrace(printWriter);
		// After the main trace, which already includes the causes, each cause in the chain is
		// printed again on its own.
		Throwable cause = ex.getCause();
		while (cause != null) {
			cause.printStackTrace(printWriter);
			cause = cause.getCause();
		}
		printWriter.close();
		deviceInfoBuffer.append(writer.toString());
		
		try {
			File file = new File(SmartMobile.singleton().getLogsFolder());
			String logFile = "";
			if(file != null) {
				if(!file.exists() || !file.isDirectory()) {
					// mkdir creates only the last path element and its result is not checked; if
					// creation fails, the FileOutputStream throws and null is returned.
					file.mkdir();
				}
				
				String fileName = "crash-" + generateTime + "-" + timestamp + ".log";
				logFile = file.getAbsolutePath() + File.separator + fileName;
				FileOutputStream fos = new FileOutputStream(logFile);
				fos.write(deviceInfoBuffer.toString().getBytes());
				
				// Reads the saved file back and logs each line at error level, so the report also
				// appears in the log4j output.
				readLogFile(logFile);
				fos.close();
			}
			return logFile;
		} catch (Exception e) {
			getLogger().error("an error occured while writing file...", e);
		}
		return null;
	}
     
    private void readLogFile(String fileName) {
    	if(new File(fileName).exists()){
    		FileInputStream fis = null;
    		BufferedReader reader = null;
    		try {
    			fis = new FileInputStream(fileName);
    			reader = new BufferedReader(new InputStreamReader(fis));
    			String line = "";
    			while((line = reader.readLine()) != null){
    				getLogger().error(line.toString());
    			}
    		} catch (FileNotFoundException e) {
    			e.printStackTrace();
    		} catch (IOException e) {
    			e.printStackTrace();
    		} finally {
    			try {
    				reader.close();
    				fis.close();
    			} catch (IOException e) {
    				e.printStackTrace();
    			}
    		}
    	}
    }
  
    private static Logger getLogger() {
		return Logger.getLogger("CrashHandler");
	}
}
