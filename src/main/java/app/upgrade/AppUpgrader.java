/*
 * Asks the server whether a newer app container exists and drives the upgrade UI. doInBackground
 * posts a JSON metadata request and returns the server's errorCode, or -10 on failure.
 * onPostExecute then plays a progress animation that ends in onReady, shows an optional or a
 * forced upgrade dialog, or reports onFailure. The dialog listeners download from containerUrl and
 * report back through publishDownloadProgress and installApk. callback and containerUrl are
 * written on the background thread and read later on the UI thread.
 */
package app.upgrade;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;

import com.hp.smartmobile.SmartMobile;
import com.hp.smartmobile.domain.App;
import com.hp.smartmobile.service.IAppManager;
import com.hp.smartmobile.service.IResourceManager;
import com.hp.smartmobile.service.IStorageManager;
import com.bellelor.brandphhs.SplashAct;
import com.bellelor.brandphhs.vo.MobiletMetaResponse;
import com.bellelor.mos.R;

import app.download.RawHttpPost;

import java.io.File;

import org.apache.log4j.Logger;
import org.json.JSONException;
import org.json.JSONObject;

public class AppUpgrader extends AsyncTask<UpgradeCallback, Integer, Integer> {
    private App app = null;
    private MobiletMetaResponse metaResponse = null;
    private Integer resultCode = null;
    private String upgradeMessage = null;

    /**
     * UpgradeHandler passes messages to the callback only while this is true; the constructor sets
     * it.
     */
    boolean active = false;
    /**
     * Filled from apkContainerUrl in the reply and read by the update listeners when a download
     * starts.
     */
    String containerUrl;
    /**
     * The implicit Handler constructor binds to the looper of the thread that builds this object,
     * so ProgressTicker messages are handled on that thread.
     */
    Handler handler = new UpgradeHandler(this);
    SplashAct activity;
    ProgressBar progressBar;
    /**
     * Set in doInBackground, so it is null until the task runs.
     */
    UpgradeCallback callback;

    /**
     * The constructor touches the activity's views, so it must run on the UI thread; it shows the
     * progress bar at once.
     */
    public AppUpgrader(String appId, SplashAct activity) {
        IAppManager appManager = (IAppManager) SmartMobile.singleton()
                .getServiceLocator().lookupService("APP_SERVICE");
        this.app = appManager.getApp(appId);
        this.activity = activity;
        progressBar = (ProgressBar) activity.findViewById(R.id.pbDownloading);
        progressBar.setVisibility(View.VISIBLE);
        active = true;

        IStorageManager storageManager = (IStorageManager) SmartMobile
                .singleton().getServiceLocator()
                .lookupService("STORAGE_SERVICE");
        storageManager.getProperty("KEY_GUIDE_FIRSTTIME");
    }

    static private Logger logger() {
        return Logger.getLogger("AppUpgrader");
    }

    @Override
    protected void onPostExecute(Integer result) {
        handleResult(result);
    }

    /**
     * 2025 opens the optional dialog, 2024 the forced one, and -10 calls onFailure("-10"). A
     * result of 0 or any other code plays the animation and then calls onReady; for example,
     * status "ok" with errorCode 0 ends in onReady.
     */
    protected void handleResult(final Integer result) {
        if (result == 0) {
            startProgressThread(1, "");
        } else if (result == 2025) {
            // optional upgrade
            this.showUpgradeDialog(false, upgradeMessage);
        } else if (result == 2024) {
            // force upgrades
            this.showUpgradeDialog(true, upgradeMessage);
        } else if (result == -10) {
            // meta request failed
            this.callback.onFailure("-10");
        } else {
            startProgressThread(1, "");
        }
    }

    /**
     * Resets the bar to 0 and starts a ProgressTicker thread that fills it and then sends
     * progressTag to handler.
     */
    void startProgressThread(final int progressTag, String message) {

        progressBar.setVisibility(View.VISIBLE);
        progressBar.setProgress(0);
        new Thread(new ProgressTicker(this, progressTag)).start();
    }

    /**
     * Neither dialog can be cancelled, so one button must be pressed. The forced dialog pairs
     * UpdateConfirmListener with CancelClickListener, and the optional one pairs
     * UpdateClickListener with LaterClickListener.
     */
    private void showUpgradeDialog(final boolean forceUpgrade, String message) {
        if (forceUpgrade) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
            builder.setCancelable(false);
            builder.setMessage(message);
            builder.setTitle("当前版本过低");
            builder.setPositiveButton("【更新】", new UpdateConfirmListener(
                    this, forceUpgrade));
            builder.setNegativeButton("【取消】", new CancelClickListener(
                    this, forceUpgrade));
            builder.show();

        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
            builder.setCancelable(false);
            builder.setMessage(message);
            builder.setTitle("有新版本发布");
            builder.setNegativeButton("【暂不更新】", new LaterClickListener(this,
                    forceUpgrade));
            builder.setPositiveButton("【更新】", new UpdateClickListener(this,
                    forceUpgrade));
            builder.show();
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        progressBar.setProgress(values[0]);
    }

    // lets the download listeners of this package report progress
    void publishDownloadProgress(Integer progress) {
        publishProgress(progress);
    }

    @Override
    protected Integer doInBackground(UpgradeCallback... params) {
        // execute must be given a callback: params[0] is read without a check, and an empty array
        // throws.
        this.callback = params[0];
        return checkUpgrade();
    }

    /**
     * Builds the request body from fixed platform, version and mobilet fields plus the container
     * version from the resource manager, posts it to the upgrade server and turns the reply into a
     * result code.
     */
    protected int checkUpgrade() {
        checkAddTimestamp();
        showMessage(activity.getString(R.string.check_meta));
        IResourceManager resourceManager = (IResourceManager) SmartMobile
                .singleton().getServiceLocator()
                .lookupService("RESOURCE_SERVICE");
        int result;
        String requestString = "";

        try {

            JSONObject contentObject = new JSONObject();
            contentObject.put("platform", "android");
            contentObject.put("localVer", "1.1");
            logger().debug(
                    "localContainerVersion:  "
                            + resourceManager.getContainerInfo()
                                    .getContainerVersion());
            contentObject.put("localContainerVer", resourceManager
                    .getContainerInfo().getContainerVersion());

            contentObject.put("mobilet", "PHHS_MOS");
            requestString = contentObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            RawHttpPost httpPost = new RawHttpPost("mobiletMeta "
                    + requestString,
                    com.bellelor.brandphhs.AppConfig.getInstance().getServerUrl("upgrade") + "/upgrade/api/mu/mobile/mobiletMetaByServer");

            httpPost.setBody(requestString);
            logger().debug("接口requestString:  " + requestString);
            String response = httpPost.post(this.activity,
                    "application/json", "/mas/mobile/mobiletMetaByServer",
                    requestString);

            logger().debug("接口response:  " + response);

            if (!TextUtils.isEmpty(response)) {
                JSONObject json = new JSONObject(response);
                // The data field is parsed again from its string form. The two Double.valueOf
                // calls keep no value, but they throw for a version that is not a numeric string,
                // which drives the result to -10.
                JSONObject responseData = new JSONObject(json.get("data")
                        .toString());
                Double.valueOf((String) responseData
                        .get("apkContainerVersion"));
                Double.valueOf(resourceManager
                        .getContainerInfo().getContainerVersion());
                containerUrl = (String) responseData.get("apkContainerUrl");

                // errorCode becomes the result only when status is "ok". Any other status forces
                // -10, as do an empty reply and any exception, including a missing field.
                result = json.getInt("errorCode");
                if (!"ok".equals(json.get("status"))) {
                    result = -10;
                }

            } else {
                result = -10;
            }
        } catch (Exception e) {
            logger().warn(e.toString(), e);
            result = -10;
        }

        return result;
    }

    /**
     * Hands the file to the package installer as an APK in a new task, then finishes the activity.
     */
    void installApk(String path) {
        Intent installApkIntent = new Intent(Intent.ACTION_VIEW);
        installApkIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        installApkIntent.setDataAndType(Uri.fromFile(new File(path)),
                "application/vnd.android.package-archive");
        this.activity.startActivity(installApkIntent);
        this.activity.finish();
    }

    final void showMessage(final String message) {
        this.activity.runOnUiThread(new IdleRunnable(this));
    }

    /**
     * Reads KEY_ADD_TS without using it; an exception is printed and the check goes on.
     */
    private void checkAddTimestamp() {
        IStorageManager storageManager = (IStorageManager) SmartMobile
                .singleton().getServiceLocator()
                .lookupService("STORAGE_SERVICE");
        try {
            storageManager.getProperty("KEY_ADD_TS");
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
