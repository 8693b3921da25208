/*
 * Downloads a URL to a local file with HTTP GET or POST, and resumes from a partial file named
 * after the target path plus ".idi" when one exists. download() builds a DownloadTask, sets its
 * starting offset from the partial file's length, and runs it on the calling thread. The task
 * streams the response into the partial file and renames it to the target path once the stream
 * ends. Each status change and each written chunk is posted to the main looper, where
 * ProgressNotifier and StatusNotifier pass the task's current fields to every listener in the
 * shared listeners list.
 */
package app.download;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.hp.smartmobile.Utils;
import com.hp.smartmobile.net.HttpClientProxy;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.entity.StringEntity;
import org.apache.http.params.HttpParams;
import org.apache.log4j.Logger;

public class FileDownloader {
    /**
     * Callbacks arrive on the main thread through Handler posts; the status argument uses the
     * codes listed on DownloadTask.status.
     */
    public static interface DownloadListener {
        public void onProgress(String url, String filePath, int status, long downloadedBytes, long totalBytes,
                Object tag);

        public void onStatusChanged(String url, String filePath, int status, Object tag);
    }

    class DownloadTask implements Runnable {
        /**
         * Starts at the length of any existing partial file, grows with each chunk written, and
         * sets where the Range request begins.
         */
        long downloadedBytes;
        String filePath;
        int method;
        String body;
        // 0 queued, 1 running, 2 failed, 3 finished, 4 stop requested, 5 stopped
        int status;
        Object tag;
        /**
         * Full file size. For a 206 reply it is Content-Length plus the bytes already held, e.g.
         * 600 stored plus Content-Length 400 gives 1000.
         */
        long totalBytes;
        String url;

        public DownloadTask(String url, String filePath, int method, String body, Object tag) {
            // method: 0 = GET, 1 = POST
            if (method != 0 && method != 1) {
                throw new IllegalArgumentException("Method should be METHOD_GET or METHOD_POST");
            }
            this.url = url;
            this.filePath = filePath;
            this.method = method;
            this.body = body;
            this.tag = tag;
        }

        /**
         * Moves the task from running to finished, failed or stopped, and notifies after each
         * change; the finally block releases the response, streams and client whatever the
         * outcome.
         */
        public void run() {
            synchronized (this) {
                status = 1;
            }
            FileDownloader.this.notifyStatus(this);

            byte[] buffer = new byte[4096];

            HttpResponse res = null;
            BufferedInputStream in = null;
            FileOutputStream out = null;
            HttpClientProxy client = null;
            try {
                client = Utils.getHttpClient(context);

                HttpRequestBase req;
                if (method == 0) {
                    req = new HttpGet(url);
                } else {
                    HttpPost post = new HttpPost(url);
                    req = post;
                    if (!TextUtils.isEmpty(body)) {
                        StringEntity ent = new StringEntity(body, "utf-8");
                        post.setEntity(ent);
                    }
                }

                // Asks the server for only the remaining bytes; a 206 reply means the server
                // honoured the range.
                if (downloadedBytes > 0) {
                    req.addHeader("Range", "bytes=" + downloadedBytes + "-");
                }

                final HttpParams httpParams = req.getParams();
                // Connect and read timeouts are both 10 seconds; a timeout surfaces as IOException
                // and marks the task failed.
                httpParams.setParameter("http.connection.timeout", 10000);
                httpParams.setParameter("http.socket.timeout", 10000);

                res = client.execute(req);

                int respCode = res.getStatusLine().getStatusCode();
                Header[] contentLengths = res.getHeaders("Content-Length");
                // Only a 200 or 206 reply with a Content-Length header goes on to download; any
                // other reply marks the task failed and leaves the partial file untouched.
                if ((respCode != 200 && respCode != 206) || contentLengths == null || contentLengths.length <= 0) {
                    synchronized (this) {
                        status = 2;
                    }
                    FileDownloader.this.notifyStatus(this);
                } else {
                    totalBytes = Integer.parseInt(res.getHeaders("Content-Length")[0].getValue());
                    if (respCode == 206) {
                        totalBytes += downloadedBytes;
                    }

                    InputStream input = res.getEntity().getContent();
                    FileDownloader.this.notifyProgress(this);

                    in = new BufferedInputStream(input);
                    // Appends to the partial file only on a 206 reply; a 200 reply carries the
                    // whole body, so the file is truncated and written from the start.
                    out = new FileOutputStream((this.filePath + ".idi"), respCode == 206);
                    // Status is re-checked before every read, so setting it to 4 from another
                    // thread ends the transfer after the current chunk; a non-positive read means
                    // the stream is exhausted.
                    while (status == 1) {
                        int readBytes = in.read(buffer);
                        if (readBytes > 0) {
                            downloadedBytes += readBytes;
                            out.write(buffer, 0, readBytes);
                            FileDownloader.this.notifyProgress(this);
                        } else {
                            break;
                        }
                    }
                    out.flush();

                    // A stopped task keeps its partial file, so a later download() of the same
                    // path resumes from its length.
                    if (status == 4) {
                        synchronized (this) {
                            status = 5;
                        }
                        FileDownloader.this.notifyStatus(this);
                    } else {
                        // The target file only appears once the stream has been read to its end.
                        File file = new File((this.filePath + ".idi"));
                        file.renameTo(new File(this.filePath));

                        synchronized (this) {
                            status = 3;
                        }
                        FileDownloader.this.notifyStatus(this);
                    }
                }
            } catch (IOException ex) {
                logger().warn(ex.toString(), ex);
                synchronized (this) {
                    status = 2;
                }
                FileDownloader.this.notifyStatus(this);
            } finally {
                if (res != null) {
                    try {
                        res.getEntity().consumeContent();
                    } catch (IOException ex) {
                        logger().warn(ex.toString(), ex);
                    }
                }
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException ex) {
                        logger().warn(ex.toString(), ex);
                    }
                }
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException ex) {
                        logger().warn(ex.toString(), ex);
                    }
                }
                if (client != null) {
                    try {
                        client.close();
                    } catch (Exception ex) {
                        logger().warn(ex.toString(), ex);
                    }
                }

                // activeTasks and executor are guarded by lock; the executor is shut down and
                // cleared when the last task leaves.
                synchronized (lock) {
                    activeTasks.remove(this);
                    if (activeTasks.size() == 0 && executor != null) {
                        executor.shutdown();
                        executor = null;
                    }
                }
            }
        }
    }

    private ArrayList<DownloadTask> activeTasks = new ArrayList<DownloadTask>();
    private static final String TAG = FileDownloader.class.getSimpleName();

    private Context context;
    private ExecutorService executor;
    private Object lock = new Object();

    ArrayList<DownloadListener> listeners = new ArrayList<DownloadListener>();

    public FileDownloader(Context context) {
        this.context = context;
    }

    /**
     * Returns the task's final status: 2 straight away for an empty URL or path, otherwise
     * whatever run() ended with, because run executes on the calling thread. m must be 0 or 1, or
     * the task constructor throws.
     */
    public int download(String url, final String filePath, int m, String body, Object tag) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(filePath)) {
            return 2;
        }

        DownloadTask task = new DownloadTask(url, filePath, m, body, tag);
        task.status = 0;
        File f = new File(filePath + ".idi");
        // For example, a 600-byte "x.apk.idi" makes the request send "Range: bytes=600-".
        if (f.exists() && f.isFile()) {
            task.downloadedBytes = f.length();
        } else {
            task.downloadedBytes = 0;
        }

        task.run();


        return task.status;
    }



    public void addListener(DownloadListener listener) {
        // Skips a listener that is already present by equals; addListenerUnchecked adds it again,
        // and it is then notified once per copy.
        if (listeners.contains(listener) == false) {
            listeners.add(listener);
        }
    }

    public void addListenerUnchecked(DownloadListener listener) {
        listeners.add(listener);
    }

    public void removeListener(DownloadListener listener) {
        listeners.remove(listener);
    }

    private static Logger logger() {
        return Logger.getLogger(TAG);
    }

    public void notifyProgress(DownloadTask task) {
        // The posted notifier reads the task's fields when it runs, so listeners see the values at
        // that moment rather than those at posting time.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new ProgressNotifier(this, task));
    }

    public void notifyStatus(DownloadTask task) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new StatusNotifier(this, task));
    }
}
