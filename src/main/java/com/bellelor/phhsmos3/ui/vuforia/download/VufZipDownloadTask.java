/*
 * Downloads a zip archive for a VufDownloadTarget and unpacks it. doInBackground repeats the
 * parent's HTTP, temp-file and status handling, but saves the archive as path plus .zip. It then
 * creates the directory at path, extracts into it through Utils.unzipFile, and deletes the
 * archive. Listener callbacks and the 0 or -1 result contract come unchanged from VufDownloadTask.
 */
package com.bellelor.phhsmos3.ui.vuforia.download;

import android.content.Context;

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
 * 下载Zip文件到指定的目录，并且解压缩ZIP文件。
 */
public class VufZipDownloadTask extends VufDownloadTask {


    public VufZipDownloadTask(Context context, VufDownloadTarget downloadTarget) {
        super(context, downloadTarget);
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
            // Here path names the extraction folder, not a file: path targets/abc downloads to
            // targets/abc.zip and unpacks into targets/abc.
            if (HttpStatus.SC_OK == statusCode) {
                // 实际文件
                realFile = new File(mDownloadTarget.path + ".zip");
                // 临时文件，下载过程使用。
                File tempDir = realFile.getParentFile();
                // The temp file sits beside the zip so the later renameTo stays in one folder.
                tempFile = new File(tempDir, UUID.randomUUID().toString() + ".temp");
                if (tempFile.exists()) {
                    tempFile.delete();
                }
                entity = response.getEntity();
                // 获取文件大小
                mDownloadTarget.contentLength = entity.getContentLength();
                try {
                    is = entity.getContent();
                    os = new FileOutputStream(tempFile);
                    byte[] buf = new byte[2048];
                    int len;
                    // downloadedBytes counts archive bytes received; extraction reports no
                    // progress.
                    while ((len = is.read(buf, 0, buf.length)) != -1) {
                        mDownloadTarget.downloadedBytes += len;
                        os.write(buf, 0, len);
                        os.flush();
                        // 更新进度信息
                        publishProgress((int) mDownloadTarget.downloadedBytes);
                    }

                    // 删除已存在的zip文件
                    if (realFile.exists()) {
                        realFile.delete();
                    }
                    // 修改下载文件名称，去除扩展名"temp"。
                    tempFile.renameTo(realFile);
                    tempFile.delete();

                    // mkdirs creates any missing parents and leaves an existing folder as it is,
                    // so earlier contents are not cleared before extraction.
                    File file = new File(mDownloadTarget.path);
                    file.mkdirs();
                    // 解压缩zip文件
                    Utils.unzipFile(realFile.getAbsolutePath(), file.getAbsolutePath());
                    // 删除zip文件
                    realFile.delete();


                    // STATUS_SUCCESS is set only after unzipFile has returned and the archive
                    // delete has run; that delete's result is not checked.
                    mDownloadTarget.status = VufDownloadTarget.STATUS_SUCCESS;
                    return 0;
                } catch (IllegalStateException e) {
                    tempFile.delete();
                    mDownloadTarget.status = VufDownloadTarget.STATUS_FAIL;
                    e.printStackTrace();
                } catch (IOException e) {
                    tempFile.delete();
                    throw e;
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
                    // As in the parent, an IOException from consumeContent overrides a pending
                    // return 0 and ends in STATUS_FAIL.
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

}
