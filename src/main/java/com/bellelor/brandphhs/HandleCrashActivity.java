/*
 * Collects a crash report and hands it to an upload task when the screen goes away. onCreate shows
 * the handle_crash layout and posts a HomeLaunchTask to run about 1 ms later. In onDestroy, unless
 * logSent is set, sendCrashLog reads the crash file. If the file has content, it is combined with
 * the description text and with device, screen, package and resource version details into a
 * CrashLog. The CrashLog is serialized with Gson, and the JSON is passed to uploadLog, which runs
 * a CrashLogUploadTask on a new thread.
 */
package com.bellelor.brandphhs;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import com.google.gson.Gson;
import com.hp.smartmobile.SmartMobile;
import com.hp.smartmobile.domain.App;
import com.hp.smartmobile.service.IResourceManager;
import com.hp.smartmobile.service.impl.SmartMobileAppManager;
import com.bellelor.brandphhs.vo.CrashLog;
import com.bellelor.mos.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

import org.json.JSONObject;

public class HandleCrashActivity extends Activity
{

	HandleCrashActivity self;
    private EditText descriptionInput;
    private File crashFile;
    /**
     * Reset to false in onCreate; onDestroy sends the report only while it is false.
     */
    private boolean logSent;
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        self = this;
        setContentView(R.layout.handle_crash);
        logSent = false;

        this.scheduleSendLog();
    }

    private void scheduleSendLog()
    {
        // A Handler created in onCreate posts to the UI thread's queue, so the task runs after
        // onCreate returns rather than inside it.
        new Handler().postDelayed(new HomeLaunchTask(this), 1);
    }

    /**
     * Builds the JSON text {"isContinueSplash":false}. It returns null only if building it throws.
     */
    public String getSplashConfigJson(){
        String json = null;
        try{
            JSONObject jo = new JSONObject();
            boolean isContinueSplash = false;
            jo.put("isContinueSplash", isContinueSplash);
            json = jo.toString();
        }catch (Exception e){
            e.printStackTrace();
        }
        return json;
    }

    /**
     * Any exception is printed and swallowed, so a failure never propagates into onDestroy. A
     * missing, unreadable or empty crash file ends the activity with no upload.
     */
    private void sendCrashLog()
    {
        try
        {
            // An absent input yields an empty description rather than a failure.
            String desc = descriptionInput != null ? descriptionInput.getText().toString() : "";
            
            String crashLogContent = readFileContent(crashFile);
            if(crashLogContent == null || crashLogContent.equals("")){
                finish();
                return;
            }
            CrashLog vo = new CrashLog(crashLogContent,desc);

            vo.deviceOS = "Android";
            vo.deviceType =  "Phone";
            vo.deviceModel =  android.os.Build.MODEL;
            vo.deviceManufacturer = android.os.Build.MANUFACTURER; 
            // If the lookup returns null, the next line throws and the outer catch drops the whole
            // report.
            IResourceManager resourceManager = (IResourceManager) SmartMobile.singleton().getServiceLocator().lookupService("RESOURCE_SERVICE");            
            vo.deviceID = resourceManager.getContainerInfo().getDeviceId();
            
            try
            {
                PackageInfo pInfo = this.getPackageManager().getPackageInfo(
                    this.getPackageName(), 0);
                vo.apkVersion = pInfo.versionName;
            }
            catch (Exception e1)
            {
                e1.printStackTrace();
                // A missing version name falls back to an empty string instead of aborting the
                // report.
                vo.apkVersion ="";
            }

            vo.deviceOsVersion = android.os.Build.VERSION.RELEASE;
            
            WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            Display display = windowManager.getDefaultDisplay();
            DisplayMetrics outMetrics = new DisplayMetrics();
            display.getMetrics(outMetrics);
            
            // Screen values are stored as strings: the width and height in pixels, and the density
            // as dpi.
            vo.screenWidth = String.valueOf(outMetrics.widthPixels);
            vo.screenHeight = String.valueOf(outMetrics.heightPixels);            
            vo.screenDpi = String.valueOf(outMetrics.densityDpi);

            vo.mobiletID = AppConfig.getInstance().getAppId();
            

            /** 保存APP的当前版本号**/
            SmartMobileAppManager appManager = (SmartMobileAppManager) SmartMobile.singleton().getServiceLocator().lookupService("APP_SERVICE");
            // resVersion stays unset when the app service, the app or its Info.txt is absent.
            // Info.txt must be JSON with a version key, otherwise getString throws and the outer
            // catch drops the report.
            if (appManager != null) {
                App app = appManager.getApp(AppConfig.getInstance().getAppId());
                if (app != null) {
                    String currentInfo = readFileContent(app.getPath() + "/Info.txt");
                    if (currentInfo != null) {
                        JSONObject infoJSONObject = new JSONObject(currentInfo);

                        vo.resVersion = infoJSONObject.getString("version");
                    }
                }
            }
            String json = new Gson().toJson(vo);
            uploadLog(json, crashFile);

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy()
    {
        try
        {
            // Exceptions are caught so that super.onDestroy always runs.
            if (!logSent)
                sendCrashLog();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    /**
     * read file content
     * 
     * @param logFile
     * @return if file is not exists, then return null
     */
    public String readFileContent(File logFile)
    {
        String content = null;
        if (logFile == null || !logFile.exists() || !logFile.isFile())
        {
            return content;
        }

        // Lines are joined with no separator, because readLine strips line ends: a file holding a,
        // a newline and b returns ab. The reader uses the platform default charset. An IOException
        // mid-read leaves content null.
        StringBuffer strbUilder = new StringBuffer();
        FileInputStream fis = null;
        InputStreamReader isr = null;
        BufferedReader br = null;
        try
        {
            fis = new FileInputStream(logFile);
            isr = new InputStreamReader(fis);
            br = new BufferedReader(isr);
            String line = null;
            while ((line = br.readLine()) != null)
            {
                strbUilder.append(line);
            }
            content = strbUilder.toString();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        finally
        {
            // Each stream is closed in its own guarded block, so one failed close does not skip
            // the others.
            if (br != null)
            {
                try
                {
                    br.close();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
            if (isr != null)
            {
                try
                {
                    isr.close();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
            if (fis != null)
            {
                try
                {
                    fis.close();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
        }

        return content;
    }

    /**
     * return the file content
     * 
     * @param fullPathFile
     * @return if file is not exists, then return null
     */
    public String readFileContent(String fullPathFile)
    {
        String content = null;
        // A null or empty path returns null, the same as a missing file; the rest matches the File
        // overload.
        if (TextUtils.isEmpty(fullPathFile))
        {
            return content;
        }
        
        File file = new File(fullPathFile);
        if (!file.exists() || !file.isFile())
        {
            return content;
        }

        StringBuffer strbUilder = new StringBuffer();
        FileInputStream fis = null;
        InputStreamReader isr = null;
        BufferedReader br = null;
        try
        {
            fis = new FileInputStream(file);
            isr = new InputStreamReader(fis);
            br = new BufferedReader(isr);
            String line = null;
            while ((line = br.readLine()) != null)
            {
                strbUilder.append(line);
            }
            content = strbUilder.toString();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        finally
        {
            if (br != null)
            {
                try
                {
                    br.close();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
            if (isr != null)
            {
                try
                {
                    isr.close();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
            if (fis != null)
            {
                try
                {
                    fis.close();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
        }

        return content;
    }

    /**
     * logUrl carries the report JSON from sendCrashLog. A non-empty payload is given to a
     * CrashLogUploadTask, along with this activity and the crash file, and run on a new thread; an
     * empty payload finishes the activity instead.
     */
    public void uploadLog(String logUrl, File filePath)
    {
        Log.d("HandleCrashActivity", "send log : " + logUrl);
        if (!TextUtils.isEmpty(logUrl))
        {
            CrashLogUploadTask task = new CrashLogUploadTask(this, logUrl, filePath);
            new Thread(task).start();
        }
        else
        {
            finish();
        }
    }
}
