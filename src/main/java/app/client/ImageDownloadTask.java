/*
 * Runnable that starts one image download and hands itself to an ImageDownloadListener, which
 * later reads the target size, cache, cache key, context and handler from it when the file
 * arrives.
 */
package app.client;

import android.content.Context;
import android.os.Handler;

import com.hp.smartmobile.service.IDownloadManager;

import java.util.Map;

class ImageDownloadTask  implements Runnable {
	final CouponService owner;
	final IDownloadManager downloadManager;
	final String url;
	final String path;
	final Integer position;
	final Context context;
	final Integer width;
	final Integer height;
	final Map cache;
	final String cacheKey;
	final Handler handler;
	final String tag;
	
	ImageDownloadTask(
			CouponService owner,
			IDownloadManager downloadManager,
			String url,
	        String path,
	        Integer position, 
	        Context context,
	        Integer width,
	        Integer height,
	        Map cache, 
	        String cacheKey,
	        Handler handler, 
	        String tag) {
		this.owner = owner;
		this.downloadManager = downloadManager;
		this.url = url;
        this.path = path;
        this.position = position;
        this.context = context;
        this.width = width;
        this.height = height;
        this.cache = cache;
        this.cacheKey = cacheKey;
        this.handler = handler;
        this.tag = tag;
	}
	
	@Override
	public void run() {
		// The result does not come back from run; it arrives later through the listener, on the
		// download manager's schedule.
		downloadManager.download(url, path, new ImageDownloadListener(this), tag, true, null, 2);
	}
}
