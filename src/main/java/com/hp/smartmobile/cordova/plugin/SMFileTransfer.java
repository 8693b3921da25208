/*
 * Exposes file download to JavaScript as a Cordova plugin, with three actions: start a download,
 * cancel it and poll its progress. execute routes each action name to a handler. The download
 * handler registers a TaskInfo in a shared map and then runs the download service on Cordova's
 * thread pool. That service's listener updates the task, or removes it and answers the original
 * callback when a final status arrives. Cancel and progress calls look up the same map by the
 * "threadId" argument, and every access to the map is synchronized on the map object.
 */
package com.hp.smartmobile.cordova.plugin;

import com.hp.smartmobile.SmartMobile;
import com.hp.smartmobile.domain.ClientResult;
import com.hp.smartmobile.domain.Download;
import com.hp.smartmobile.service.IDownloadManager;
import com.hp.smartmobile.service.IResourceManager;

import java.util.HashMap;
import java.util.Map;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.PluginResult;
import org.apache.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * <h1>File Transfer Plugin</h1> <h2>Plug-in description</h2> The class provides
 * file transfer function such as download file from remote server.
 *
 */
public class SMFileTransfer extends CordovaPlugin {

  public static final String          CMD_DOWNLOAD_FILE                 = "download";

  public static final String          CMD_CANCEL_DOWNLOAD               = "cancelDownload";

  public static final String          CMD_GET_DOWNLOAD_PROGRESS         = "getDownloadProgress";

  public static final String          DOWNLOAD_ATTRI_URL                = "url";

  public static final String          DOWNLOAD_ATTRI_DATA               = "data";

  /**
   * Argument key read by cancel and progress requests to find the task in mActivatedDownloadTasks.
   */
  public static final String          DOWNLOAD_ATTRI_ID                 = "threadId";

  public static final String          DOWNLOAD_ATTRI_DATA_URLPARAMETER  = "urlParameter";

  public static final String          DOWNLOAD_ATTRI_DATA_INPUTDATA     = "inputData";

  public static final String          DOWNLOAD_ATTRI_DATA_SERVICE_NAME  = "serviceName";

  public static final String          PROGRESS_RET_PROGRESS             = "progress";

  /**
   * Both this key and DOWNLOAD_RET_FILENAME are filled with download.getPath() on completion.
   */
  public static final String          DOWNLOAD_RET_RELATIVEPATH         = "relativePath";

  public static final String          DOWNLOAD_RET_FILENAME             = "filename";

  private static final String         TAG                               = "SMFileTransfer";

  /**
   * Maps download id to its live task, from request until a final status or a missing download
   * path removes it; lock the map itself before any access.
   */
  HashMap<String, TaskInfo>           mActivatedDownloadTasks           = new HashMap<String, TaskInfo>();

  /**
   * {@inheritDoc}
   *
   */
  @Override
  public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
    // Stays true for the three handled actions even when they report an error, because errors go
    // through callbackContext rather than the return value.
    boolean ret = true;
    // Matching ignores case, so "Download" and "DOWNLOAD" also start a download.
    if (action.equalsIgnoreCase(CMD_DOWNLOAD_FILE)) {
      doDownloadFile(args, callbackContext);
    } else if (action.equalsIgnoreCase(CMD_CANCEL_DOWNLOAD)) {
      doCancelDownload(args, callbackContext);
    } else if (action.equalsIgnoreCase(CMD_GET_DOWNLOAD_PROGRESS)) {
      doGetDownloadProgress(args, callbackContext);
    } else {
      // Unrecognised actions fall back to CordovaPlugin, whose result is returned unchanged.
      ret = super.execute(action, args, callbackContext);
    }
    return ret;
  }

  /**
   * Download file from remote server and get the relative path of download
   * file.
   *
   * @param args
   *          the list of arguments.
   * @param callbackContext
   *          the callback context.
   */
  protected void doDownloadFile(JSONArray args, final CallbackContext callbackContext) {
    try {
      final String dataContent = getDataContent(args);
      final String downloadUrl = getDownloadUrl(args);
      // Every download is registered under this single id, so while one entry exists a new request
      // gets the -1 error below.
      String downloadId = "99";
      if (!mActivatedDownloadTasks.containsKey(downloadId)) { // Not in
                                                              // downloading
        synchronized (mActivatedDownloadTasks) {
          TaskInfo task = new TaskInfo();
          mActivatedDownloadTasks.put(downloadId, task);
        }
        final String downloadPath = ((IResourceManager) SmartMobile.singleton().getServiceLocator()
            .lookupService("RESOURCE_SERVICE")).getServiceInfo().getDownloadPath();
        // The entry is removed again so a later request is not rejected as already running; the
        // error carries code 504.
        if (downloadPath == null) {
          synchronized (mActivatedDownloadTasks) {
            mActivatedDownloadTasks.remove(downloadId);
          }
          getLogger().error("Download dir is null.");
          callbackContext.error(
              ClientResult.generateClientResult(cordova.getActivity(), 504, "Download dir is null.")
                  .toJSONObject());
        } else {
          // The service lookup and download call run on Cordova's thread pool, so execute returns
          // before any status arrives.
          cordova.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
              final IDownloadManager downloadService = (IDownloadManager) SmartMobile.singleton().getServiceLocator()
                  .lookupService("DOWNLOAD_SERVICE");
              downloadService.download(downloadUrl, downloadPath, new IDownloadManager.DownloadListener() {

                @Override
                public void onDownloadStatusUpdated(Download download) {
                  // Status handling holds the map lock so that cancel and progress calls never see
                  // a task halfway through removal.
                  synchronized (mActivatedDownloadTasks) {
                    TaskInfo task = mActivatedDownloadTasks.get("99");
                    // A null task means the entry was already removed by an earlier final status,
                    // so later updates are ignored.
                    if (task != null) {
                      int status = download.getStatus();
                      // Each final status removes the entry before answering, which lets a new
                      // download start and makes later progress queries fail.
                      if (3 == status) { // Complete
                        // download
                        mActivatedDownloadTasks.remove("99");
                        Map<String, Object> content = new HashMap<String, Object>();
                        content.put(DOWNLOAD_RET_FILENAME, download.getPath());
                        content.put(DOWNLOAD_RET_RELATIVEPATH, download.getPath());
                        ClientResult ret = ClientResult.generateClientResult(cordova.getActivity(),
                            0, content);
                        callbackContext.success(ret.toJSONObject());
                      } else if (5 == status) { // Fail
                                                // download
                        mActivatedDownloadTasks.remove("99");
                        ClientResult ret = ClientResult.generateClientResult(cordova.getActivity(),
                            -2, null);
                        callbackContext.error(ret.toJSONObject());
                      } else if (4 == status) { // No
                                                // space
                        mActivatedDownloadTasks.remove("99");
                        ClientResult ret = ClientResult.generateClientResult(cordova.getActivity(),
                            503, null);
                        callbackContext.error(ret.toJSONObject());
                      } else if (2 == status) { // download
                                                // in
                                                // progress
                        task.setProgress(download.getProgress());
                        // A cancel only takes effect here or in the prepare branch, at the next
                        // status update after the flag was set.
                        if (task.isAborted()) {
                          downloadService.abort(task.getUuid());
                        }
                      } else if (1 == status) { // prepare
                                                // download,

                        // get download uuid
                        String uuid = download.getUuid();
                        // The uuid is stored so the in-progress branch can abort by it later.
                        task.setUuid(uuid);
                        if (task.isAborted()) {
                          downloadService.abort(uuid);
                        }
                      }
                    }
                  }
                }
              }, dataContent, 1);
            }
          });
        }
      } else {
        // Reached when the id is already registered; ClientResult turns -1 into the resource name
        // "smart_mobile_plugin_result_1_".
        callbackContext.error(
            ClientResult.generateClientResult(cordova.getActivity(), -1, null).toJSONObject());
      }
    } catch (JSONException e) {
      // A missing object at index 0 or a missing "url" key ends here, answered with a plain
      // JSON_EXCEPTION status instead of a ClientResult.
      callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.JSON_EXCEPTION));
    }
  }

  /**
   * Supplies the data argument passed to the download service; here the args are ignored and null
   * is returned.
   */
  protected String getDataContent(JSONArray args) throws JSONException {
    return null;
  }

  /**
   * Mark the download task as aborted.
   *
   * @param args
   *          the list of arguments.
   * @param callbackContext
   *          the callback context.
   */
  protected void doCancelDownload(JSONArray args, final CallbackContext callbackContext) {
    try {
      // Throws JSONException if the first argument has no "threadId", which sends the
      // JSON_EXCEPTION result below.
      String downloadId = args.getJSONObject(0).getString(DOWNLOAD_ATTRI_ID);
      synchronized (mActivatedDownloadTasks) {
        if (mActivatedDownloadTasks.containsKey(downloadId)) {
          TaskInfo task = mActivatedDownloadTasks.get(downloadId);
          // Only sets a flag; the listener performs the actual abort on its next prepare or
          // in-progress update.
          task.setAborted(true);
        }
      }
      // Success is sent whether or not a task with that id was found.
      callbackContext
          .success(ClientResult.generateClientResult(cordova.getActivity(), 0, null).toJSONObject());
    } catch (JSONException e) {
      callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.JSON_EXCEPTION));
    }
  }

  /**
   * Get download URL from arguments.
   *
   * @param args
   *          the list of arguments.
   * @return the download URL.
   * @throws JSONException
   *           if is failed to get sub JSON object.
   */
  protected String getDownloadUrl(JSONArray args) throws JSONException {
    String url = args.getJSONObject(0).getString(DOWNLOAD_ATTRI_URL);
    return url;
  }

  /**
   * Return the progress of the download task.
   *
   * @param args
   *          the list of arguments.
   * @param callbackContext
   *          the callback context.
   */
  private void doGetDownloadProgress(JSONArray args, CallbackContext callbackContext) {
    try {
      String downloadId = args.getJSONObject(0).getString(DOWNLOAD_ATTRI_ID);
      TaskInfo task = null;
      synchronized (mActivatedDownloadTasks) {
        task = mActivatedDownloadTasks.get(downloadId);
      }
      Float progress = Float.valueOf(0);
      if (task != null) {
        // The stored int is divided as a float by 100, so a stored 45 is reported as 0.45.
        progress = task.getProgress() / Float.valueOf(100);
        callbackContext.success(
            ClientResult.generateClientResult(cordova.getActivity(), 0, progress).toJSONObject());
      } else {
        // An unknown or already finished id is answered with error code 750.
        callbackContext.error(
            ClientResult.generateClientResult(cordova.getActivity(), 750, null)
                .toJSONObject());
      }
    } catch (JSONException e) {
      callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.JSON_EXCEPTION));
    }
  }

  /**
   * Get the Log4J of current class.
   *
   * @return the Log4J.
   */
  private static Logger getLogger() {
    // Looked up on every call; Log4j returns the same logger for the same name.
    return Logger.getLogger(TAG);
  }

  /**
   * Per-download state written by the listener thread and read or flagged by plugin calls; every
   * accessor is synchronized on the instance so each field is read and written under one lock.
   */
  public static class TaskInfo {
    /**
     * Last progress value reported by the download service; doGetDownloadProgress reads it on a
     * scale of 100.
     */
    private int     progress  = 0;
    /**
     * Stays null until the prepare status delivers the service's uuid.
     */
    private String  uuid      = null;
    /**
     * Set by doCancelDownload and checked by the listener before it calls abort.
     */
    private boolean isAborted = false;

    public TaskInfo() {

    }

    public synchronized int getProgress() {
      return progress;
    }

    public synchronized void setProgress(int progress) {
      this.progress = progress;
    }

    public synchronized String getUuid() {
      return uuid;
    }

    public synchronized void setUuid(String uuid) {
      this.uuid = uuid;
    }

    public synchronized boolean isAborted() {
      return isAborted;
    }

    public synchronized void setAborted(boolean isAborted) {
      this.isAborted = isAborted;
    }

  }
}
