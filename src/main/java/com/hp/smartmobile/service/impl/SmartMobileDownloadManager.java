/*
 * Downloads a URL over HTTP GET or POST into a file inside a target folder, named by a
 * caller-supplied or random key, and reports pending, progress, completion, failure or abort to a
 * DownloadListener. Each public entry point creates the folder, gets or registers a DownloadTask
 * in mTasks under the key, wraps the listener in a DownloadCallback and runs the task's download
 * on the calling thread. The task uses the shared HTTP client and reads the response headers for
 * length, type and attachment name. It then streams the body to disk, and it can hold back the
 * leading check bytes so they can be compared with DOWNLOAD_HEADER_BYTE. Listener calls are posted
 * to the main looper, except in the in-caller variant, and every terminal callback removes the
 * task from mTasks.
 */
package com.hp.smartmobile.service.impl;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.hp.smartmobile.IContextable;
import com.hp.smartmobile.Utils;
import com.hp.smartmobile.domain.Download;
import com.hp.smartmobile.net.HttpClientProxy;
import com.hp.smartmobile.service.IDownloadManager;
import com.hp.smartmobile.service.SmartMobileService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.entity.StringEntity;

/**
 * Service that runs downloads synchronously on whatever thread calls it; the service must be
 * created (onCreate) before any download, because tasks use mClient directly.
 */
public class SmartMobileDownloadManager extends SmartMobileService implements IDownloadManager {

    private static final int BUFFER_SIZE = 10240;
    /**
     * Default number of leading body bytes withheld for checking; it equals the length of
     * DOWNLOAD_HEADER_BYTE, and that matters because Arrays.equals also compares lengths.
     */
    private static final int DEFAULT_CHECK_LEN = 40;
    private static final byte DOWNLOAD_HEADER_BYTE[] = { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
            0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };
    /**
     * Shared by every task; set in onCreate, closed in onDestroy, and replaced by a task when
     * consuming a response fails on a request that was not aborted.
     */
    private HttpClientProxy mClient;
    /**
     * Live tasks keyed by uuid; abort(uuid) can only reach a task while it is still in this map.
     */
    private ConcurrentHashMap<String, DownloadTask> mTasks = new ConcurrentHashMap<String, DownloadTask>();
    /**
     * Bound to the main looper, so runnables posted by DownloadCallback reach the listener on the
     * main thread whichever thread is downloading.
     */
    private Handler mHanlder = new Handler(Looper.getMainLooper());

    public SmartMobileDownloadManager(IContextable context) {
        super(context);
    }

    @Override
    protected void onCreate() {
        // The client is created before onReady fires, so a listener that starts a download from
        // onReady already finds mClient set.
        OnStatusChangeListener listener = getInitializtionListener();
        mClient = Utils.getHttpClient((Context) getContext().getRawContext());
        if (listener != null) {
            listener.onReady(this);
        }
    }

    @Override
    protected void onDestroy() {
        mClient.close();
    }

    /**
     * Returns the task already registered under uuid if there is one, in which case url is
     * ignored; otherwise it creates a task for url and registers it.
     */
    protected DownloadTask obtainTask(String url, String uuid) {
        DownloadTask task = mTasks.get(uuid);
        if (task == null) {
            task = new DownloadTask(url);
            mTasks.put(uuid, task);
        }
        return task;
    }

    /**
     * Called from each terminal callback, so the same uuid can start a fresh task afterwards.
     */
    protected void releaseTask(String uuid) {
        DownloadTask task = mTasks.get(uuid);

        if (task != null) {
            mTasks.remove(uuid);
        }
    }

    /**
     * True only when bytes has the same length and content as DOWNLOAD_HEADER_BYTE, so a 25-byte
     * array from a short stream always fails.
     */
    protected boolean checkDownloadHeader(byte[] bytes) {
        byte header[] = bytes;

        return Arrays.equals(header, DOWNLOAD_HEADER_BYTE);
    }

    /**
     * One download attempt. A task is used by the calling thread and by abort(), which is why the
     * flags are atomic and mRequest is guarded by the task's monitor.
     */
    private class DownloadTask {

        private String mUrl;
        /**
         * Once set it is never cleared; the read loop stops on it, and the final dispatch reports
         * onAbort even if the body finished.
         */
        private AtomicBoolean mIsAborted = new AtomicBoolean();
        private AtomicBoolean mIsRunning = new AtomicBoolean();
        /**
         * Stays -1 until a Content-Length header is parsed; while it is not positive, progress is
         * reported as 0 and the completeness check cannot pass.
         */
        private long mContentLen = -1;
        private long mDownloadLen = 0;
        private String mMimeType = "";
        private String mFileName = "";
        private HttpRequestBase mRequest;
        /**
         * Last percent sent to onProgress; a new report needs a jump of more than 2 points over
         * it.
         */
        private int mLastUpdate = 0;

        public DownloadTask(String url) {
            mUrl = url;
            mIsAborted.set(false);
        }

        /**
         * Uses DEFAULT_CHECK_LEN as the number of check bytes.
         */
        public void download(String path, DownloadCallback callback, boolean checkHeader, boolean forceDownload, String content, int method) {
            download(path, callback, checkHeader, DEFAULT_CHECK_LEN, forceDownload, content, method);
        }

        /**
         * Blocks the caller for the whole transfer and ends with exactly one of onAbort,
         * onComplete or onFail, unless it returns at once from the running guard.
         */
        public void download(String path, DownloadCallback callback, boolean checkHeader, int checkHeaderLen, boolean forceDownload, String content, int method) {

            // A second call on a running task returns with no terminal callback; its
            // DownloadCallback has already sent pending from its constructor.
            if (!mIsRunning.compareAndSet(false, true)) {
                return;
            }

            boolean success = false;
            boolean downloadComplete = false;
            long resumeLen = 0;
            String failReason = null;
            byte checkHeaderBytes[] = null;

            if (!mIsAborted.get()) {
                HttpResponse response = null;

                // Without force, the length of an existing file at path is kept, so a matching
                // earlier download can be detected below.
                if (!forceDownload) {
                    File file = new File(path);
                    if (file.exists() && file.isFile()) {
                        resumeLen = file.length();
                    }
                }

                // abort() is synchronized on the same task, so it cannot abort or null mRequest
                // while the request is being built or executed; it waits until execute returns.
                synchronized (this) {
                    try {
                        // 1 selects POST, anything else GET
                        if (method == 1) {
                            mRequest = new HttpPost(mUrl);
                            if (!TextUtils.isEmpty(content)) {
                                ((HttpPost) mRequest).setEntity(new StringEntity(content, "utf-8"));
                            }
                        } else {
                            mRequest = new HttpGet(mUrl);
                        }

                        response = mClient.execute(mRequest);
                    } catch (Exception ex) {
                        // With no response, the steps below are skipped and the callback gets
                        // onFail with this text.
                        failReason = ex.toString();

                        ex.printStackTrace();
                    }
                }

                if (response != null) {
                    try {
                        if (response.getStatusLine().getStatusCode() == 200) {
                            InputStream input = null;
                            FileOutputStream outputStream = null;
                            byte buffer[] = new byte[BUFFER_SIZE];

                            input = response.getEntity().getContent();
                            for (Header header : response.getAllHeaders()) {
                                if (header.getName().equalsIgnoreCase("content-length")) {
                                    // The last Content-Length header seen wins; header names are
                                    // matched case-insensitively.
                                    mContentLen = Long.parseLong(header.getValue());
                                } else if (header.getName().equalsIgnoreCase("content-type")) {
                                    // Keeps only the media type: "text/html; charset=utf-8"
                                    // becomes "text/html".
                                    mMimeType = header.getValue().split(";")[0];
                                } else if (header.getName().equalsIgnoreCase("content-disposition")) {
                                    StringBuilder tempName = null;
                                    // The whole value is lowercased first, so the saved name is
                                    // lowercase too.
                                    String values[] = header.getValue().toLowerCase(Locale.ENGLISH).split(";");

                                    for (int i = 0; i < values.length; i++) {
                                        values[i] = values[i].trim();
                                    }

                                    if (values.length > 1) {
                                        // Only the form where "attachment" is first and filename
                                        // is the second parameter is used; other forms leave
                                        // mFileName empty.
                                        if (values[0].equals("attachment") && values[1].startsWith("filename=")) {
                                            tempName = new StringBuilder(values[1]);
                                            // Removes the 9 characters of "filename=", then the
                                            // quotes, so attachment; filename="Report.PDF" yields
                                            // report.pdf.
                                            tempName.delete(0, 9);

                                            if (tempName.charAt(0) == '"') {
                                                tempName.deleteCharAt(0);
                                            }

                                            if (tempName.charAt(tempName.length() - 1) == '"') {
                                                tempName.deleteCharAt(tempName.length() - 1);
                                            }

                                            mFileName = tempName.toString();
                                        }
                                    }
                                }
                            }

                            // The file counts as already complete when its length equals the body
                            // length, minus the check bytes when checking: a body of 1040 with 40
                            // check bytes matches a file of 1000, which holds everything after the
                            // check bytes.
                            if (!forceDownload && mContentLen > 0 && resumeLen > 0
                                    && (checkHeader ? mContentLen - checkHeaderLen : mContentLen) == resumeLen) {

                                // The check bytes are not in the file, so they are read again from
                                // the start of this response to pass to onComplete.
                                if (checkHeader) {
                                    checkHeaderBytes = new byte[checkHeaderLen];
                                    int read = 0;
                                    int count;
                                    while (read < checkHeaderLen
                                            && (count = input.read(checkHeaderBytes, read, checkHeaderLen - read)) > 0) {
                                        read += count;
                                    }
                                    if (read < checkHeaderLen) {
                                        // On a short stream the array is trimmed to what was read,
                                        // which then fails checkDownloadHeader on length.
                                        checkHeaderBytes = Arrays.copyOf(checkHeaderBytes, read);
                                    }
                                }

                                downloadComplete = true;
                                success = true;
                                // Aborts the request so the rest of the body is not transferred
                                // once the existing file is accepted.
                                synchronized (this) {
                                    if (mRequest != null) {
                                        mRequest.abort();
                                    }
                                }
                            }

                            // No range request is made; FileOutputStream truncates path, so any
                            // mismatch rewrites the file from the first byte.
                            if (!downloadComplete) {
                                try {
                                    int count = -1;
                                    int forHeaderLeft = checkHeaderLen;
                                    outputStream = new FileOutputStream(path);
                                    // Allocated even without checkHeader; the callers then pass
                                    // null to onComplete instead of this array.
                                    checkHeaderBytes = new byte[checkHeaderLen];
                                    boolean isCheck = true;

                                    // Stops when the stream ends or on the abort flag; an abort
                                    // that breaks the connection mid-read can also surface as the
                                    // IOException below.
                                    while (!mIsAborted.get() && (count = input.read(buffer)) > 0) {
                                        mDownloadLen += count;

                                        if (isCheck && checkHeader) {
                                            // How far this chunk passes the remaining check bytes.
                                            // With 40 needed, a 30-byte read copies all 30 and
                                            // leaves 10; a following 100-byte read copies 10 at
                                            // offset 30 and writes the other 90 to the file.
                                            int diffLen = count - forHeaderLeft;
                                            if (diffLen >= 0) {
                                                isCheck = false;
                                                System.arraycopy(buffer, 0, checkHeaderBytes, checkHeaderLen - forHeaderLeft,
                                                        forHeaderLeft);

                                                if (diffLen > 0) {
                                                    outputStream.write(buffer, forHeaderLeft, diffLen);
                                                }
                                            } else {
                                                System.arraycopy(buffer, 0, checkHeaderBytes, checkHeaderLen - forHeaderLeft,
                                                        count);
                                                forHeaderLeft = forHeaderLeft - count;
                                            }
                                        } else {
                                            outputStream.write(buffer, 0, count);
                                        }

                                        // Example: 5120 of 20480 bytes gives 25; starting from 0
                                        // the first report comes at 3%, because the increase must
                                        // exceed 2.
                                        int progress = mContentLen > 0 ? (int) (mDownloadLen * 100 / mContentLen) : 0;
                                        if (progress - mLastUpdate > 2) {
                                            mLastUpdate = progress;
                                            callback.onProgress(progress, mDownloadLen, mContentLen, mMimeType);
                                        }
                                    }

                                    outputStream.flush();
                                    outputStream.close();

                                    if (!mIsAborted.get()) {
                                        success = true;
                                    }

                                    // Any partial file from an aborted run is deleted, so no
                                    // truncated file is left under path.
                                    if (!success) {
                                        File file = new File(path);
                                        file.delete();
                                    }
                                } catch (IOException ioex) {
                                    // The output is closed and the partial file deleted; the
                                    // stream may also be null here, in which case nothing is
                                    // cleaned up.
                                    failReason = ioex.toString();

                                    if (outputStream != null) {
                                        try {
                                            outputStream.close();
                                            File file = new File(path);
                                            file.delete();
                                        } catch (IOException ioxex) {
                                            ioxex = null;

                                        }
                                    }
                                }
                            }
                        } else {
                            // Any status other than 200 aborts the request without reading the
                            // body.
                            synchronized (this) {
                                if (mRequest != null) {
                                    mRequest.abort();
                                }
                            }
                            // For example, a 404 gives "Connect server fail and status code is
                            // 404".
                            failReason = "Connect server fail and status code is "
                                    + Integer.toString(response.getStatusLine().getStatusCode());

                        }
                    } catch (IOException ioex) {
                        failReason = ioex.toString();
                    } finally {
                        try {
                            // Consumes the rest of the entity so the connection is released; it
                            // runs on success, failure and early abort alike.
                            response.getEntity().consumeContent();
                        } catch (IOException ioex) {
                            // Recreate the HttpClinet, unless this task aborted its own request:
                            // that failure leaves the shared client sound for the other tasks

                            synchronized (this) {
                                // After abort() mRequest is null, so recreation is skipped then
                                // too; a new client goes into the shared field and is used by
                                // later requests of every task.
                                if (mRequest != null && !mRequest.isAborted()) {
                                    Context con = (Context) getContext().getRawContext();
                                    mClient.close();
                                    mClient = Utils.getHttpClient(con);
                                }
                            }
                        }
                    }

                }
            }

            // Abort takes priority over success and failure, and onAbort gets no reason.
            if (mIsAborted.get()) {
                callback.onAbort();
            } else {
                if (success) {
                    File file = new File(path);

                    // The file gets an extension from the MIME type first, then from the
                    // attachment name; without either it keeps the bare uuid name.
                    if (mMimeType != null && mMimeType.length() > 0) {
                        String ext = Utils.getFileExtByMime(mMimeType);

                        if (ext == null && mFileName != null && mFileName.length() > 0) {
                            int idx = mFileName.lastIndexOf('.');
                            // idx > 0 skips names that start with their only dot, so ".bashrc"
                            // gives no extension while "report.pdf" gives "pdf".
                            if (idx > 0) {
                                ext = mFileName.substring(idx + 1);
                            }
                        }

                        if (ext != null && ext.length() > 0) {
                            // The file is renamed to path plus the extension, for example
                            // dir/uuid.pdf, and that path is reported.
                            File extFile = new File(path + "." + ext);
                            if (file.renameTo(extFile)) {
                                callback.onComplete(extFile.getAbsolutePath(), checkHeader ? checkHeaderBytes : null);
                            } else {
                                // If the rename fails, the downloaded file is removed and the run
                                // is reported as a failure rather than a completion.
                                file.delete();
                                callback.onFail("Add file ext fail!");
                            }
                        } else {
                            callback.onComplete(file.getAbsolutePath(), checkHeader ? checkHeaderBytes : null);
                        }
                    } else if (mFileName != null && mFileName.length() > 0) {
                        String ext = null;
                        int idx = mFileName.lastIndexOf('.');
                        if (idx > 0) {
                            ext = mFileName.substring(idx + 1);
                        }

                        if (ext != null && ext.length() > 0) {
                            File extFile = new File(path + "." + ext);
                            if (file.renameTo(extFile)) {
                                callback.onComplete(extFile.getAbsolutePath(), checkHeader ? checkHeaderBytes : null);
                            } else {
                                file.delete();
                                callback.onFail("Add file ext fail!");
                            }
                        } else {
                            callback.onComplete(file.getAbsolutePath(), checkHeader ? checkHeaderBytes : null);
                        }
                    } else {
                        callback.onComplete(file.getAbsolutePath(), checkHeader ? checkHeaderBytes : null);
                    }
                } else {
                    callback.onFail(failReason);
                }
            }

            // Cleared only after the terminal callback has run, so that callback cannot start this
            // same task again.
            mIsRunning.set(false);
        }



        /**
         * Marks the task as aborted and breaks the current HTTP request; nulling mRequest stops
         * the later consumeContent handler from rebuilding the client.
         */
        public synchronized void abort() {
            mIsAborted.set(true);
            if (mRequest != null) {
                mRequest.abort();
                mRequest = null;
            }
        }
    }

    /**
     * Uses a fresh random uuid as key and file name, without force.
     */
    @Override
    public void download(String url, String path, DownloadListener listener, String content, int method) {
        download(url, path, listener, UUID.randomUUID().toString(), false, content, method);
    }

    @Override
    public void downloadStream(String url, String path, DownloadListener listener, String content, int method) {
        downloadStream(url, path, listener, UUID.randomUUID().toString(), false, content, method);
    }

    /**
     * Same as download, except that the first DEFAULT_CHECK_LEN body bytes are kept out of the
     * file and must match DOWNLOAD_HEADER_BYTE for onComplete to report success.
     */
    @Override
    public void downloadStream(
            final String url, final String path, final DownloadListener listener, final String uuid, boolean isForce, String content, int method) {
        // path is a folder; the file itself is named after uuid inside it.
        File localFolder = new File(path);

        if (!localFolder.exists()) {
            localFolder.mkdirs();
        }

        final String localFile = path + File.separator + uuid;
        DownloadTask task = obtainTask(url, uuid);

        task.download(localFile, new DownloadCallback(url, uuid, listener), true, isForce, content, method);
    }

    /**
     * Plain download: every body byte goes to the file and onComplete gets no check bytes.
     */
    @Override
    public void download(String url, String path, final DownloadListener listener, final String uuid, boolean isForce, String content, int method) {
        File localFolder = new File(path);

        if (!localFolder.exists()) {
            localFolder.mkdirs();
        }

        final String localFile = path + File.separator + uuid;
        DownloadTask task = obtainTask(url, uuid);

        mTasks.put(uuid, task);
        task.download(localFile, new DownloadCallback(url, uuid, listener), false, isForce, content, method);
    }

    @Override
    public void abort(String uuid) {
        DownloadTask task = mTasks.get(uuid);

        if (task != null) {
            task.abort();
        }
    }

    /**
     * Turns task events into status updates on a Download record and sends them to the listener
     * through mHanlder. Each terminal event also releases the task, even when there is no
     * listener.
     */
    public class DownloadCallback {

        protected DownloadListener mListener;
        protected Download mDownload;

        public DownloadCallback(String url, String uuid, DownloadListener listener) {
            mListener = listener;
            mDownload = new Download(url);
            mDownload.setUuid(uuid);

            // Pending is sent as soon as the callback is built, before the task runs or is refused
            // as already running.
            onPending();
        }

        public void onPending() {
            if (mListener != null) {
                mDownload.setStatus(1);

                // The listener gets a new Download built from mDownload, not mDownload itself,
                // which later events keep changing.
                final Download download = new Download(mDownload);
                mHanlder.post(new Runnable() {

                    @Override
                    public void run() {
                        mListener.onDownloadStatusUpdated(download);
                    }
                });
            }
        }

        public void onProgress(int progress, long total, long length, String mimeType) {

            if (mListener != null) {
                mDownload.setProgress(progress);
                mDownload.setMimeType(mimeType);
                mDownload.setStatus(2);

                final Download download = new Download(mDownload);
                mHanlder.post(new Runnable() {

                    @Override
                    public void run() {
                        mListener.onDownloadStatusUpdated(download);
                    }
                });
            }
        }

        public void onAbort() {

            if (mListener != null) {
                mDownload.setStatus(5);

                final Download download = new Download(mDownload);
                mHanlder.post(new Runnable() {

                    @Override
                    public void run() {
                        mListener.onDownloadStatusUpdated(download);
                    }
                });
            }

            releaseTask(mDownload.getUuid());
        }

        public void onComplete(String localFilePath, byte[] checkHeaderBytes) {
            if (mListener != null) {

                // A null array, as in plain downloads, skips the check; otherwise the bytes must
                // match DOWNLOAD_HEADER_BYTE or the result is reported as a failure with the
                // stored path left unset.
                if (checkHeaderBytes == null || checkDownloadHeader(checkHeaderBytes)) {
                    mDownload.setStatus(3);
                    mDownload.setProgress(100);
                    mDownload.setPath(localFilePath);

                    final Download download = new Download(mDownload);
                    download.setCheckHeader(checkHeaderBytes);
                    mHanlder.post(new Runnable() {

                        @Override
                        public void run() {
                            mListener.onDownloadStatusUpdated(download);
                        }
                    });
                } else {
                    mDownload.setStatus(4);
                    mDownload.setError("check header bytes fail!");

                    final Download download = new Download(mDownload);
                    mHanlder.post(new Runnable() {

                        @Override
                        public void run() {
                            mListener.onDownloadStatusUpdated(download);
                        }
                    });
                }
            }

            releaseTask(mDownload.getUuid());
        }

        public void onFail(String reason) {
            if (mListener != null) {
                mDownload.setStatus(4);
                mDownload.setError(reason);

                final Download download = new Download(mDownload);
                mHanlder.post(new Runnable() {

                    @Override
                    public void run() {
                        mListener.onDownloadStatusUpdated(download);
                    }
                });
            }

            // Releasing here lets the uuid be reused at once, even before the posted update has
            // reached the listener.
            releaseTask(mDownload.getUuid());
        }
    }

    @Override
    public void downloadStreamInCaller(String url, String path, DownloadListener listener, String content, int method) {
        downloadStreamCallbackInCaller(url, path, listener, UUID.randomUUID().toString(), false, content, method);
    }

    /**
     * Same flow as download, but the listener is called directly on the downloading thread instead
     * of through the main-looper handler.
     */
    void downloadStreamCallbackInCaller(String url, String path, final DownloadListener listener, final String uuid, boolean isForce, String content, int method) {
        File localFolder = new File(path);

        if (!localFolder.exists()) {
            localFolder.mkdirs();
        }

        final String localFile = path + File.separator + uuid;
        DownloadTask task = obtainTask(url, uuid);
        // The superclass constructor calls onPending, which goes to this override; that works
        // because it reads only mListener and mDownload, which are assigned before that call.
        DownloadCallback callback = new DownloadCallback(url, uuid, listener) {

            @Override
            public void onPending() {
                if (mListener != null) {
                    mDownload.setStatus(1);

                    final Download download = new Download(mDownload);
                    mListener.onDownloadStatusUpdated(download);
                }
            }

            @Override
            public void onProgress(int progress, long total, long length, String mimeType) {

                if (mListener != null) {
                    mDownload.setProgress(progress);
                    mDownload.setMimeType(mimeType);
                    mDownload.setStatus(2);

                    final Download download = new Download(mDownload);
                    mListener.onDownloadStatusUpdated(download);
                }
            }

            @Override
            public void onAbort() {

                if (mListener != null) {
                    mDownload.setStatus(5);

                    final Download download = new Download(mDownload);
                    mListener.onDownloadStatusUpdated(download);
                }

                releaseTask(mDownload.getUuid());
            }

            @Override
            public void onComplete(String localFilePath, byte[] checkHeaderBytes) {
                if (mListener != null) {
                    if (checkHeaderBytes == null || checkDownloadHeader(checkHeaderBytes)) {
                        mDownload.setStatus(3);
                        mDownload.setProgress(100);
                        mDownload.setPath(localFilePath);

                        final Download download = new Download(mDownload);
                        download.setCheckHeader(checkHeaderBytes);
                        mListener.onDownloadStatusUpdated(download);
                    } else {
                        mDownload.setStatus(4);
                        mDownload.setError("check header bytes fail!");

                        final Download download = new Download(mDownload);
                        mListener.onDownloadStatusUpdated(download);
                    }
                }

                releaseTask(mDownload.getUuid());
            }

            @Override
            public void onFail(String reason) {
                if (mListener != null) {
                    mDownload.setStatus(4);
                    mDownload.setError(reason);

                    final Download download = new Download(mDownload);
                    mListener.onDownloadStatusUpdated(download);
                }

                releaseTask(mDownload.getUuid());
            }
        };

        // checkHeader is false, so the whole body goes to the file and onComplete gets null check
        // bytes.
        task.download(localFile, callback, false, isForce, content, method);
    }
}
