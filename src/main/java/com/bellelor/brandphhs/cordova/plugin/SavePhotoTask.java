/*
 * Runnable that copies a photo into the device album. It reads a JSON string from the first
 * argument, takes its photoFile path, calls the util manager, then reports through the media
 * plugin's OK or error helper.
 */
package com.bellelor.brandphhs.cordova.plugin;

import com.hp.smartmobile.service.IUtilManager;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaActivity;
import org.json.JSONArray;
import org.json.JSONObject;

class SavePhotoTask implements Runnable {
	final YumMedia media;
	final JSONArray args;
	final IUtilManager utilManager;
	final CordovaActivity activity;
	final CallbackContext callback;
	
	SavePhotoTask(YumMedia media, JSONArray args, IUtilManager utilManager, CordovaActivity activity, CallbackContext callback) {
		this.media = media;
		this.args = args;
		this.utilManager = utilManager;
		this.activity = activity;
		this.callback = callback;
	}

	@Override
	public void run() {
		try {
			JSONObject params = new JSONObject(args.getString(0));
			String desFile = (String) params.get("photoFile");
			if(utilManager.photoToAlbum(activity, desFile)) {
				media.photoToAlbumOK(callback);
			}else{
				media.resultERROR(callback);
			}
		} catch (Exception e) {
			// Any failure ends up here and is reported as an error, such as a missing first
			// argument, invalid JSON, or a photoFile that is absent or not a string.
			media.resultERROR(callback);
            e.printStackTrace();
        }
	}
}
