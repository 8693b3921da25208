/*
 * Reacts to status changes of one image download from ImageDownloadTask, acting only on status 3:
 * it maps the URL to the saved file in preferences, decodes the file at the task's width and
 * height, caches the bitmap under the task's key and sends it, tagged with its list position, to
 * the task's handler.
 */
package app.client;

import android.graphics.Bitmap;
import android.os.Message;

import app.http.BitmapUtils;

import com.hp.smartmobile.domain.Download;
import com.hp.smartmobile.service.IDownloadManager;
import com.bellelor.android.phhs.vo.IndexedBitmap;

import app.storage.PrefsStore;

class ImageDownloadListener implements IDownloadManager.DownloadListener {
	final ImageDownloadTask task;
	final int position;
	
	ImageDownloadListener(ImageDownloadTask task) {
		this.task = task;
		this.position = task.position;
	}
	
	@Override
	public void onDownloadStatusUpdated(Download download) {
	    if (download.getStatus() == 2) {
	    }

	    if (download.getStatus() == 3) {
	    	PrefsStore.putString(download.getUrl(), download.getPath(), task.context);
	    	Message message = new Message();
			IndexedBitmap ib = new IndexedBitmap();
	    	Bitmap bitmap = BitmapUtils.decodeFile(download.getPath(), task.width, task.height);
			ib.setBitmap(bitmap);
	        ib.setIndex(position);
	        // The cache is optional; with a null map caching is skipped but the message is still
	        // sent.
	        if (task.cache != null) task.cache.put(task.cacheKey, bitmap);
	        message.what = 1;
	        message.obj = ib;
	        task.handler.sendMessage(message);
	      }
	    
	    if (download.getStatus() == 4) {
	    }
	  }
	
}
