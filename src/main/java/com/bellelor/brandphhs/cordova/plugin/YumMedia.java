/*
 * Handles three image actions for Cordova. gallery opens ImageShowActivity with the caller's
 * options. resizeImage scales a file and saves it under the resize path of the resource service.
 * photoToAlbum hands its work to a SavePhotoTask on Cordova's thread pool. Each action replies
 * through the callback context, either with a SocialJsonUtil reply or with a {content, message,
 * result} envelope carrying result 0; resultERROR sends a -1 reply with Status.ERROR. Unknown
 * actions go to CordovaPlugin's default execute.
 */
package com.bellelor.brandphhs.cordova.plugin;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;

import com.hp.smartmobile.SmartMobile;
import com.hp.smartmobile.domain.ServiceInfo;
import com.hp.smartmobile.service.IResourceManager;
import com.hp.smartmobile.service.IUtilManager;
import com.hp.smartmobile.utils.ImageCompressUtil;
import com.hp.smartmobile.utils.SocialJsonUtil;
import com.bellelor.mos.atmobile.uiwidget.ImageShowActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Date;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaActivity;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class YumMedia extends CordovaPlugin {
	private static final int REQ_CODE_SEARCHLIST = 1001;
	
	public static final String PARAM_OPTION = "option";
	

	
	
	public static final String COMMAND_GALLERY = "gallery";;
	public static final String COMMAND_RESIZEIMAGE = "resizeImage";
	public static final String COMMAND_PHOTOTOABUM = "photoToAlbum";
	
	
	public static final String PARAM_width = "width";
	public static final String PARAM_height = "height";
	public static final String PARAM_path = "path";
	
	
	public static final String PARAM_photoFile = "photoFile";
	
	
	@Override
	public boolean execute(final String action, JSONArray args, CallbackContext callbackContext) throws JSONException {

		// Action names are matched case-insensitively, so "ResizeImage" also routes to
		// resizeImage.
		if (COMMAND_RESIZEIMAGE.equalsIgnoreCase(action)) {
			return resizeImage(args, callbackContext);
		} else if (COMMAND_PHOTOTOABUM.equalsIgnoreCase(action)) {
			return photoToAlbum(args, callbackContext);
		} else if (COMMAND_GALLERY.equalsIgnoreCase(action)) {
			return gallery(args, callbackContext);
		}
		return super.execute(action, args, callbackContext);

	}

	
	/**
	 * 
	 * 图片预览
	 */
	private boolean gallery(JSONArray args,
			CallbackContext callbackContext) {
		
		try {
			CordovaActivity activity = (CordovaActivity) cordova.getActivity();
			
			/**
			 * 获取参数
			 */
			String params = args.getString(0);
			// args[0] is a JSON string rather than an object, so it is parsed here and then
			// re-serialized into the option extra for the viewer.
			JSONObject jsonobject = new JSONObject(params);
			
			cordova.setActivityResultCallback(this);
			Intent intent = new Intent(cordova.getActivity(),
					ImageShowActivity.class);

			intent.putExtra(PARAM_OPTION, jsonobject.toString());
			activity.startActivityForResult(this, intent, REQ_CODE_SEARCHLIST);
            // Success is reported as soon as the viewer is launched, not when it closes.
            galleryOK(callbackContext);
        } catch (Exception e) {
            e.printStackTrace();
            resultERROR(callbackContext);
        }
        return true;
	}
	
	
	
	
	private boolean resizeImage(JSONArray args, CallbackContext callbackContext) 
	{
		try
		{
			CordovaActivity activity = (CordovaActivity) cordova.getActivity();
			
			IResourceManager resourceManager = (IResourceManager) SmartMobile.singleton().getServiceLocator().lookupService("RESOURCE_SERVICE");
			ServiceInfo sInfo = resourceManager.getServiceInfo();
			
			// The reply points at the source root, while the image itself is written under the
			// resize path taken from the same ServiceInfo.
			String sourceRoot = sInfo.getSourcePath() + "/";
			String destRoot = sInfo.getResizeImagePath();
			
			/**
			 * 获取参数
			 */
			String params = args.getString(0);
			JSONObject jsonobject = new JSONObject(params);
			
			//源文件url
			String path = (String) jsonobject.get("path");
			
			if (path != null && !path.equals(""))
			{
				path = path.replace("file://", "");
			}
			
			//缩放宽度
			Integer width = (Integer) jsonobject.get("width");
			
			//缩放高度
			Integer height = (Integer) jsonobject.get("height");
			
			
			if (path != null && width != null && height != null)
			{
				String extension = ".jpg";
				// The extension is everything from the last dot in the path. For /sdcard/pic/a.png
				// it is .png; a path with no dot gets .jpg.
				if (path.lastIndexOf(".") >= 0)
				{
					extension = path.substring(path.lastIndexOf("."));
				}
				
				Date now = new Date();
				// The output is named by the current epoch milliseconds plus that extension, for
				// example 1234.png. Two resizes of one source therefore write separate files
				// unless they fall in the same millisecond.
				String fileName = now.getTime() + extension;
				
				// If compressBySize returns null, the error reply is sent and nothing is saved.
				Bitmap b_dest = ImageCompressUtil.compressBySize(path, width, height);
				if (b_dest != null)
				{
					ImageCompressUtil.saveImg(b_dest, destRoot, fileName);
					
					// Passes sourceRoot as the root, together with the bare file name, which
					// resizeImageOK prefixes with resizeimages/.
					resizeImageOK(callbackContext, sourceRoot, fileName);
					
				}
				else
				{
					resultERROR(callbackContext);
				}
				
			}
			else
			{
				resultERROR(callbackContext);
				return false;
			}
        } 
		catch (Exception e) {
			resultERROR(callbackContext);
            e.printStackTrace();
        }
        return true;
	}
	
	
	
	@SuppressLint("NewApi") private boolean photoToAlbum(JSONArray args, CallbackContext callbackContext){
		
		IUtilManager utilManager = (IUtilManager) SmartMobile.singleton().getServiceLocator().lookupService("SMARTMOBILEUTIL_MANAGER");
		CordovaActivity activity = (CordovaActivity) cordova.getActivity();
		
		 // Returns at once. The task runs off the UI thread and receives both the plugin and the
		 // callback context, so its reply arrives later.
		 cordova.getThreadPool().execute( new SavePhotoTask(YumMedia.this, args, utilManager, activity,callbackContext));
		 
		 return true;
	}
	/**
     * 复制单个文件
     * @param oldPath String 原文件路径
     * @param newPath String 复制后路径
     */
    public void copyFile(String oldPath, String newPath) {     
        InputStream inStream = null;
        FileOutputStream fs = null;
        try {     
            int bytesum = 0;     
            int byteread = 0;     
            File oldfile = new File(oldPath);     
            // Copies only when the source exists; otherwise nothing is created and no error is
            // reported. Failures are printed and swallowed. Each stream is closed in its own try,
            // so a failed close of one stream does not skip the other.
            if (oldfile.exists()) { //文件存在时     
                inStream = new FileInputStream(oldPath); //读入原文件     
                fs = new FileOutputStream(newPath);     
                byte[] buffer = new byte[1444];
                while ( (byteread = inStream.read(buffer)) != -1) {     
                    bytesum += byteread; //字节数 文件大小     
                    fs.write(buffer, 0, byteread);     
                }     
            }     
        }
        catch (Exception e) {     
            System.out.println("复制单个文件操作出错");     
            e.printStackTrace();     
        }     
        finally {
            try { if (inStream != null) inStream.close(); } catch (Exception e) { }
            try { if (fs != null) fs.close(); } catch (Exception e) { }
        }
    }
	
	/**
	 * destRoot receives the source root from resizeImage. The reply is {content: {sourceRoot,
	 * relativePath: resizeimages/<name>}, message: "", result: 0}.
	 */
	private void resizeImageOK(CallbackContext callbackContext, String destRoot, String relativePath){
        if (callbackContext != null) {
        	
        	JSONObject jresultsendResultResult = new JSONObject();
        	
			try {
				
				JSONObject jcontent = new JSONObject();
				jcontent.put("sourceRoot", destRoot);
				jcontent.put("relativePath", "resizeimages/" + relativePath);
				jresultsendResultResult.put("content", jcontent);
				jresultsendResultResult.put("message", "");
				jresultsendResultResult.put("result", 0);
			} catch (JSONException e) {
				e.printStackTrace();
			}
            
            PluginResult r = new PluginResult(PluginResult.Status.OK,jresultsendResultResult);
            callbackContext.sendPluginResult(r);
        }
    }
	
	

	/**
	 * photoToAlbumOK and resultERROR are package-private rather than private, so other classes in
	 * this package can reply through them.
	 */
	final void photoToAlbumOK(CallbackContext callbackContext){
		if (callbackContext != null) {
            PluginResult r = new PluginResult(PluginResult.Status.OK, SocialJsonUtil.toJSONObject(cordova.getActivity(), 0, "success", new JSONObject()));
            callbackContext.sendPluginResult(r);
        }
	}
	
	private void galleryOK(CallbackContext callbackContext){
		if (callbackContext != null) {
            PluginResult r = new PluginResult(PluginResult.Status.OK, SocialJsonUtil.toJSONObject(cordova.getActivity(), 0, "success", new JSONObject()));
            callbackContext.sendPluginResult(r);
        }
	}
    
	final void resultERROR(CallbackContext callbackContext) {

		if (callbackContext != null) {
			PluginResult r = new PluginResult(PluginResult.Status.ERROR, 
					SocialJsonUtil.toJSONObject(cordova.getActivity(), -1, "error", new JSONObject()));
            callbackContext.sendPluginResult(r);
        }
    }
}
