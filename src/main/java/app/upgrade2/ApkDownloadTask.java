/*
 * Starts an APK download through the framework's download service from a background thread, using
 * the first parameter as the URL. The file goes to the resource service's APK directory. It is
 * named after the URL's last path segment when the URL ends in "apk", and otherwise after the app
 * id plus ".apk". Both listener classes abort the managed download on status 2 once this task is
 * cancelled; the optional listener set through setListener receives every status update.
 */
package app.upgrade2;

import android.os.AsyncTask;

import com.hp.smartmobile.SmartMobile;
import com.hp.smartmobile.service.IDownloadManager;
import com.hp.smartmobile.service.IResourceManager;
import com.bellelor.brandphhs.AppConfig;

import java.util.Locale;

public class ApkDownloadTask extends AsyncTask<String, Void, Void> {

    @Override
    protected Void doInBackground(String... params) {
        return doDownload(params);
    }

    /**
     * Read by both listener classes; when it is null, updates are not forwarded.
     */
    IDownloadManager.DownloadListener listener;

    private void startDownload(String url) {
        IDownloadManager downloadManager = (IDownloadManager) SmartMobile.singleton().getServiceLocator()
                .lookupService("DOWNLOAD_SERVICE");
        IResourceManager resourceManager = (IResourceManager) SmartMobile.singleton().getServiceLocator()
                .lookupService("RESOURCE_SERVICE");
        //以apk结尾的地址沿用其中的文件名
        if (url.toLowerCase(Locale.ENGLISH).endsWith("apk")){
            String[] ss = url.split("\\/");
            String fileName = ss[ss.length - 1];
            downloadManager.download(url, resourceManager.getServiceInfo().getApkDirPath(),
                    new ApkDownloadListener(this, downloadManager), fileName, true, null,
                    2);
        } else {
            //否则以应用id命名
            String fileName = AppConfig.getInstance().getAppId()  + ".apk";
            downloadManager.download(url, resourceManager.getServiceInfo().getApkDirPath(),
                    new NamedApkDownloadListener(this, downloadManager), fileName,true, null,
                    2);
        }


    }




    protected Void doDownload(String... params) {
        String url = params[0];
        startDownload(url);
        return null;
    }

    public void setListener(IDownloadManager.DownloadListener listener) {
        this.listener = listener;
    }
}
