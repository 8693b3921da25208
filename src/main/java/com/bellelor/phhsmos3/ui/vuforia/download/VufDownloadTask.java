/*
 * Downloads one VufDownloadTarget on an AsyncTask background thread with 10-second connect and
 * read timeouts. A 200 reply is streamed into a randomly named .temp file in the destination's
 * folder, which then replaces the file at path. doInBackground records progress and status in the
 * shared target and returns 0 or -1. AsyncTask then calls the listener on the main thread:
 * onDownloading once per chunk read, and onDownloadSuccess or onDownloadFail from that result.
 */
package com.bellelor.phhsmos3.ui.vuforia.download;

import android.content.Context;
import android.os.AsyncTask;

import com.hp.smartmobile.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.HttpParams;

/**
 * 下载文件。
 */
public class VufDownloadTask extends AsyncTask<Integer, Integer, Integer> {
    /**
     * In milliseconds; applied as both the connection timeout and the socket read timeout.
     */
    protected static final int      DEFAULT_TIME_OUT                  = 10000;

    protected VufDownloadTarget mDownloadTarget;
    protected Context            mContext;
    protected OnDownloadListener mOnDownloadListener;


    /**
     * 设置下载监听器。
     */
    public void setOnDownloadListener(OnDownloadListener listener) {
        this.mOnDownloadListener = listener;
    }

    public VufDownloadTask(Context context, VufDownloadTarget downloadTarget) {
        mContext = context;
        mDownloadTarget = downloadTarget;
    }

    @Override
    protected Integer doInBackground(Integer... params) {
        HttpGet httpGet = new HttpGet(mDownloadTarget.url);
        HttpParams httpParams = httpGet.getParams();
        httpParams.setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, DEFAULT_TIME_OUT);
        httpParams.setParameter(CoreConnectionPNames.SO_TIMEOUT, DEFAULT_TIME_OUT);

        HttpClient client = Utils.getHttpClient(mContext);
        HttpEntity entity;
        File realFile;
        File tempFile;
        InputStream is = null;
        OutputStream os = null;
        try {
            HttpResponse response = client.execute(httpGet);
            final StatusLine statusLine = response.getStatusLine();
            final int statusCode = statusLine.getStatusCode();
            // Any status but 200 counts as failure, including other 2xx codes such as 206.
            if (HttpStatus.SC_OK == statusCode) {
                // 实际文件
                realFile = new File(mDownloadTarget.path);
                // 临时文件，下载过程使用。
                File tempDir = realFile.getParentFile();
                // A random name keeps concurrent downloads into the same folder apart, and keeping
                // the temp file beside the target keeps renameTo inside one folder.
                tempFile = new File(tempDir, UUID.randomUUID().toString() + ".temp");
                if (tempFile.exists()) {
                    tempFile.delete();
                }
                // getContentLength is negative when the server sends no length, so contentLength
                // can be negative.
                entity = response.getEntity();
                // 获取文件大小
                mDownloadTarget.contentLength = entity.getContentLength();
                try {
                    is = entity.getContent();
                    os = new FileOutputStream(tempFile);
                    byte[] buf = new byte[2048];
                    int len = -1;
                    // downloadedBytes is only added to, never reset, so a reused target keeps
                    // counting from its old total; the int passed to publishProgress is ignored,
                    // since onProgressUpdate hands the listener the target itself.
                    while ((len = is.read(buf, 0, buf.length)) != -1) {
                        mDownloadTarget.downloadedBytes += len;
                        os.write(buf, 0, len);
                        os.flush();
                        // 更新进度信息
                        publishProgress((int) mDownloadTarget.downloadedBytes);
                    }

                    // 删除已存在的目标文件
                    if (realFile.exists()) {
                        realFile.delete();
                    }
                    // 修改下载文件名称，去除扩展名"temp"。
                    tempFile.renameTo(realFile);
                    // After a successful rename the temp path no longer exists, so this delete has
                    // nothing to remove.
                    tempFile.delete();
                    mDownloadTarget.status = VufDownloadTarget.STATUS_SUCCESS;
                    return 0;
                } catch (IOException e) {
                    tempFile.delete();
                    // Rethrown after removing the partial file so the outer catch marks the target
                    // failed; an IllegalStateException is instead handled here and falls through
                    // to return -1.
                    throw e;
                } catch (IllegalStateException e) {
                    tempFile.delete();
                    mDownloadTarget.status = VufDownloadTarget.STATUS_FAIL;
                    e.printStackTrace();
                } finally {
                    if (os != null) {
                        try {
                            os.close();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                    if (is != null) {
                        try {
                            is.close();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                    // consumeContent releases the connection; an IOException from it escapes the
                    // finally, replacing even a pending return 0, and the outer catch then sets
                    // STATUS_FAIL.
                    entity.consumeContent();
                }
            } else {
                mDownloadTarget.status = VufDownloadTarget.STATUS_FAIL;
            }
        } catch (ClientProtocolException e) {
            mDownloadTarget.status = VufDownloadTarget.STATUS_FAIL;
            e.printStackTrace();
        } catch (IOException e) {
            mDownloadTarget.status = VufDownloadTarget.STATUS_FAIL;
            e.printStackTrace();
        }

        return -1;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected void onPostExecute(Integer result) {
        // Runs on the main thread; 0 is the success code from doInBackground, and any other value
        // is a failure.
        if (0 == result) {
            if (mOnDownloadListener != null) {
                mOnDownloadListener.onDownloadSuccess(this, mDownloadTarget);
            }
        } else {
            if (mOnDownloadListener != null) {
                mOnDownloadListener.onDownloadFail(this, mDownloadTarget);
            }
        }
        super.onPostExecute(result);
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        // Fires for each chunk read; listeners get progress from the target's downloadedBytes and
        // contentLength.
        if (mOnDownloadListener != null) {
            mOnDownloadListener.onDownloading(this, mDownloadTarget);
        }
        super.onProgressUpdate(values);
    }

    public interface OnDownloadListener {
        void onDownloadSuccess(VufDownloadTask task, VufDownloadTarget target);

        void onDownloadFail(VufDownloadTask task, VufDownloadTarget target);

        void onDownloading(VufDownloadTask task, VufDownloadTarget target);
    }
}
