/*
 * Bridges page JavaScript to native Android features. execute matches the action name against the
 * command constants and hands the JSON arguments to one handler. Each handler answers through its
 * CallbackContext, mostly with a ClientResult or SocialJsonUtil envelope whose code is 0 on
 * success and -1 on failure. Most handlers answer before they return; post and get answer later
 * from an asynchronous HTTP callback, and connectTo answers only when WifiAct returns through
 * onActivityResult. connectTo and onActivityResult share the mCallbackContext field, which holds
 * one pending callback. Platform data comes from services looked up by name in the SmartMobile
 * service locator, and from AppConfig.
 */
package com.bellelor.brandphhs.cordova.plugin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiManager;
import android.os.RemoteException;
import android.util.Log;

import com.google.gson.Gson;
import com.hp.smartmobile.SmartMobile;
import com.hp.smartmobile.config.ServiceConfig;
import com.hp.smartmobile.domain.App;
import com.hp.smartmobile.domain.ClientResult;
import com.hp.smartmobile.domain.ContainerInfo;
import com.hp.smartmobile.domain.ServiceInfo;
import com.hp.smartmobile.service.IAppManager;
import com.hp.smartmobile.service.IResourceManager;
import com.hp.smartmobile.utils.SocialJsonUtil;
import com.sina.weibo.sdk.auth.WeiboParameters;
import com.sina.weibo.sdk.net.AsyncWeiboRunner;
import com.bellelor.android.phhs.ui.HomeActivity;
import com.bellelor.brandphhs.AppConfig;
import com.bellelor.brandphhs.service.ILogService;
import com.bellelor.brandphhs.service.OtherServiceRemote;
import com.bellelor.brandphhs.wifi.ui.WifiAct;
import com.bellelor.brandphhs.vo.LogObject;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaActivity;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Sys extends CordovaPlugin{


    /**
     * Action names are compared case-insensitively in execute, so "SYNCTIME" and "synctime" both
     * reach doSyncTime.
     */
    public static final String COMMAND_LOCALE = "locale";
    public static final String COMMAND_SYNCTIME = "syncTime";
    public static final String COMMAND_POSTLOG = "postLog";
    public static final String COMMAND_GETINFO = "getInfo";
    public static final String COMMAND_OPENAPP = "openApp";
    public static final String COMMAND_ISOPENAPPENABLE = "isOpenAppEnable";
    public static final String COMMAND_INSTALAPK = "installApk";
    public static final String COMMAND_ISCONNECTTO = "isConnectTo";
    public static final String COMMAND_SETBRIGHTNESS="setBrightness";
    public static final String COMMAND_GETBRIGHTNESS="getBrightness";
    public static final String COMMAND_CONNECTTOO="connectTo";
    public static final String COMMAND_POST="post";
    public static final String COMMAND_GET="get";

	/**
	 * Request code shared by connectTo and the package-launch branch of openApp; onActivityResult
	 * acts only on this code, and only while mCallbackContext holds a pending callback.
	 */
	private static final int REQ_CODE_SEARCHLIST = 1001;

	 @Override
	    public boolean execute(String action, JSONArray arguments, CallbackContext callbackContext) throws JSONException {
	        return COMMAND_LOCALE.equalsIgnoreCase(action) ? doLocale(arguments, callbackContext) :
	        	COMMAND_SYNCTIME.equalsIgnoreCase(action) ? doSyncTime(arguments, callbackContext) :
	        	COMMAND_POSTLOG.equalsIgnoreCase(action) ? doPostLog(arguments, callbackContext) :
	        	COMMAND_GETINFO.equalsIgnoreCase(action) ? doGetInfo(arguments, callbackContext) :
	        	COMMAND_OPENAPP.equalsIgnoreCase(action) ? openApp(arguments, callbackContext) :
	        	COMMAND_ISOPENAPPENABLE.equalsIgnoreCase(action) ?  isOpenAppEnable(arguments, callbackContext) :
	        	COMMAND_INSTALAPK.equalsIgnoreCase(action) ? installApk(arguments, callbackContext) :
	        	COMMAND_ISCONNECTTO.equalsIgnoreCase(action) ? isConnectTo(arguments, callbackContext) :
			COMMAND_CONNECTTOO.equalsIgnoreCase(action) ? connectTo(arguments, callbackContext) :
	        	COMMAND_SETBRIGHTNESS.equalsIgnoreCase(action) ? setBrightness(arguments, callbackContext) :
	        	COMMAND_GETBRIGHTNESS.equalsIgnoreCase(action) ? getBrightness(arguments, callbackContext) :
		    COMMAND_POST.equalsIgnoreCase(action) ? post(arguments, callbackContext) :
		    	COMMAND_GET.equalsIgnoreCase(action) ? get(arguments, callbackContext) :
	        	super.execute(action, arguments, callbackContext);
	    }

	 /**
	  * Reports the current configuration locale in its toString form, for example "zh_CN" for
	  * Chinese in China, with result code 0.
	  */
	 private boolean doLocale(JSONArray args, CallbackContext callbackContext) {
		 ClientResult cr = ClientResult.generateClientResult(cordova.getActivity(), 0, cordova.getActivity().getResources().getConfiguration().locale.toString());
		 callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK, cr.toJSONObject()));
		 return true;
	    }
	 
	 /**
	  * Asks OTHER_SERVICE for a time in milliseconds and returns it formatted as "yyyy-MM-dd
	  * HH:mm:ss" in the device's default time zone; the locale only fixes the formatting symbols.
	  * For example, 0 in a UTC zone gives "1970-01-01 00:00:00". Any exception, including a failed
	  * lookup or cast, becomes an ERROR result with code -1 and the exception message.
	  */
	 private boolean doSyncTime(JSONArray args, CallbackContext callbackContext) {
		 ClientResult cr = null;
		 OtherServiceRemote sr = null ;
		 try{
			 sr = (OtherServiceRemote) SmartMobile.singleton().getServiceLocator().lookupService("OTHER_SERVICE");
			 long time = sr.getTime();
			 SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.SIMPLIFIED_CHINESE);
			 String dateNow = formatter.format(new Date(time));
			 cr = ClientResult.generateClientResult(cordova.getActivity(), 0, dateNow);
			 callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK, cr.toJSONObject()));
		 }catch(Exception e){
			 String msg = e.getMessage();
			 cr = ClientResult.generateClientResult(cordova.getActivity(), -1, msg);
			 callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.ERROR, cr.toJSONObject()));
		 }
		 return true;
	    }
	 
	 /**
	  * Builds a log entry from the page's error fields plus app and device data, then posts it as
	  * JSON through LOG_SERVICE to the configured base URL.
	  */
	 private boolean doPostLog(JSONArray args, CallbackContext callbackContext) {
		 ClientResult cr = null;

		 // Expects the first argument to be a JSON object; optString gives an empty string for any
		 // of the four keys that is absent.
		 JSONObject obj = args.optJSONObject(0);
		 String level = obj.optString("errCode");
		 String type = obj.optString("errName");
		 String content = obj.optString("errMsg");
		 String stack = obj.optString("errStack");

		 // The service lookups and record reads below sit outside the try, so a failure here
		 // propagates out of execute instead of producing an error result.
		 ILogService ls = (ILogService) SmartMobile.singleton().getServiceLocator().lookupService("LOG_SERVICE");
		 String pKey = AppConfig.getInstance().getAppId();
		 IAppManager appManager = (IAppManager) SmartMobile.singleton().getServiceLocator().lookupService("APP_SERVICE");
		 IResourceManager rm = (IResourceManager) SmartMobile.singleton().getServiceLocator().lookupService("RESOURCE_SERVICE");
		 ContainerInfo ci = rm.getContainerInfo();
		 App app = appManager.getApp(pKey);
		 LogObject logObj = LogObject.newPostLog("", app.getId(), ci.getDeviceId(), app.getVersion(), ci.getContainerVersion(), level, type, content, stack);

		 // Gson serialises the LogObject's fields into the JSON text that postLog sends.
		 String json = new Gson().toJson(logObj);

		 // Only a RemoteException from postLog is mapped to an ERROR result with code -1.
		 try{
			 ls.postLog(AppConfig.getInstance().getBaseUrl(), json);
			 cr = ClientResult.generateClientResult(cordova.getActivity(), 0, null);
			 callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK, cr.toJSONObject()));
		 }catch(RemoteException e){
			 String msg = e.getMessage();
			 cr = ClientResult.generateClientResult(cordova.getActivity(), -1, msg);
			 callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.ERROR, cr.toJSONObject()));
		 }
		 return true;
	    }
	 
	 /**
	  * Collects device, container and resource details into a flat string map and returns it as
	  * the ClientResult payload.
	  */
	 private boolean doGetInfo(JSONArray args, CallbackContext callbackContext) {
		 try{
		   Map<String, String> map = new HashMap<String, String>();
		   
		   String pKey = AppConfig.getInstance().getAppId();
		   IAppManager appManager = (IAppManager) SmartMobile.singleton().getServiceLocator().lookupService("APP_SERVICE");
		   App app = appManager.getApp(pKey);
		   IResourceManager rm = (IResourceManager) SmartMobile.singleton().getServiceLocator().lookupService("RESOURCE_SERVICE");
		   ContainerInfo ci = rm.getContainerInfo();
		   
		   ServiceInfo si = rm.getServiceInfo();

		   
		   map.put("deviceId",  ci.getDeviceId());
		   // deviceType, mobilet, versionFlag and resourceVersion are constants here; the other
		   // entries are read from ContainerInfo, ServiceInfo, AppConfig and ServiceConfig.
		   map.put("deviceType", "android");
		   map.put("currentContainerVer", ci.getContainerVersion());
		   // A trailing slash is appended to the source path, for example "/data/res" becomes
		   // "/data/res/".
		   map.put("sourceRoot", si.getSourcePath() + "/");
		   map.put("mobilet", "1.1");
		   map.put("versionFlag", "P");
		   map.put("macAddress", ci.getMacAddress());
		   
		   
		   map.put("resourceVersion", "1.1");
		   map.put("downloadUrl", AppConfig.getInstance().getHostValue());
		   map.put("sec", ServiceConfig.getBrandClientSec());

		   ClientResult cr = ClientResult.generateClientResult(cordova.getActivity(), 0, map);        
		   callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK, cr.toJSONObject()));
		 }catch(Exception e){
			Log.i("applog", "------doGetInfo失败");
		   callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.ERROR, SocialJsonUtil.toJSONObject(cordova.getActivity(), -1, "error", null)));
		   e.printStackTrace();
		 }
		 return true;
	    }

	    @SuppressWarnings("deprecation")
		private boolean openApp(JSONArray args, CallbackContext callbackContext) {
	        try {
	        	// args[0] is a JSON string rather than an object, so it is parsed here; a missing
	        	// "url", a non-string url or malformed text throws and ends in the ERROR envelope
	        	// below.
	        	JSONObject obj = new JSONObject(args.getString(0));
	            Object url = obj.get("url") ;
	            // The test uses contains, so the marker may appear anywhere in the string, not
	            // only at its start.
	            if(((String)url).contains("http://")||((String)url).contains("https://")){
	                CordovaActivity act = (CordovaActivity) cordova.getActivity();
	                Intent i = new Intent();
	                i.setAction(Intent.ACTION_VIEW);
	                Uri uri = Uri.parse((String) url);
	                i.setData(uri);
	                act.startActivity(i);
	                openAppOK(callbackContext);
	            }else if(((String)url).contains("://")){
	        		CordovaActivity reactor = (CordovaActivity) cordova.getActivity();
	        		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse((String)url));
	        		intent.addCategory(Intent.CATEGORY_BROWSABLE);
	        		// isNull is false only when the key exists and is not JSONObject.NULL, so
	        		// jsonParams is forwarded as a string extra only when it holds a real value,
	        		// and the cast expects an object.
	        		if(obj.isNull("jsonParams")==false)
	        			if(null!=obj.get("jsonParams")&&obj.get("jsonParams")!=JSONObject.NULL)
	        				intent.putExtra("jsonParams", ((JSONObject)obj.get("jsonParams")).toString());
	        		reactor.startActivity(intent);
	        		openAppOK(callbackContext);
	        	}else{
	                // In this branch jsonParams is required and must hold classURL. For example,
	                // url "org.sample.app" with classURL "org.sample.app.MainActivity" builds an
	                // explicit intent to that component.
	                JSONObject paramters = (JSONObject) obj.get("jsonParams");
	                Object classUrl =  paramters.get("classURL");
	                CordovaActivity reactor = (CordovaActivity) cordova.getActivity();
	                Intent intent = new Intent() ;
	                intent.setClassName((String)url,(String) classUrl) ;
	                intent.putExtra("jsonParams", paramters.toString());
	                // Started for result with REQ_CODE_SEARCHLIST, but the page's callback is
	                // already answered by openAppOK; onActivityResult acts on this result only if
	                // mCallbackContext is set.
	                reactor.startActivityForResult(this, intent, REQ_CODE_SEARCHLIST);
	                openAppOK(callbackContext);
	            }

	        } catch (Exception e) {
	            // Every failure in the three branches answers ERROR with code -1 and message
	            // "error".
	            callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.ERROR, SocialJsonUtil.toJSONObject(cordova.getActivity(), -1, "error", null)));
	            e.printStackTrace();
	        }

	        return true;
	    }

		/**
		 * Tells the page whether openApp could launch the same "url". Web and custom-scheme links
		 * are reported as true without looking for a handler, and a package name is true only when
		 * the package manager finds it.
		 */
		private boolean isOpenAppEnable(JSONArray args, CallbackContext callbackContext) {
	        try {
	        	JSONObject obj = new JSONObject(args.getString(0));
	            Object url = obj.get("url") ;

	            if(((String)url).contains("http://")||((String)url).contains("https://")){
	                JSONObject jsonObj = SocialJsonUtil.toJSONObject(cordova.getActivity(), 0, "success", true);
		            callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK, jsonObj));
	            }else if(((String)url).contains("://")){
	            	JSONObject jsonObj = SocialJsonUtil.toJSONObject(cordova.getActivity(), 0, "success", true);
		            callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK, jsonObj));
	        	}else{
	                JSONObject obj2 = (JSONObject) obj.get("jsonParams");
	                Object classUrl=obj2.get("classURL");
	                CordovaActivity reactor = (CordovaActivity) cordova.getActivity();
	        		Intent intent=new Intent();
	        		intent.setClassName((String)url,(String) classUrl);
	        		// getPackageInfo throws NameNotFoundException for a package that is not
	        		// installed, so that case reaches the catch below rather than the else branch.
	        		if(cordova.getActivity().getPackageManager().getPackageInfo((String)url, 16)!=null){//isInstall
	        			JSONObject jsonObj = SocialJsonUtil.toJSONObject(cordova.getActivity(), 0, "success", true);
	 		            callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK, jsonObj));
	        		}else{
	        			JSONObject jsonObj = SocialJsonUtil.toJSONObject(cordova.getActivity(), 0, "success", false);
	 		            callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK, jsonObj));
	        		}
	            }

	        } catch (Exception e) {
	            // Every exception, whether from bad input or a missing package, is reported as
	            // status OK with content false, so the page never sees an error from this action.
	            JSONObject jsonObj = SocialJsonUtil.toJSONObject(cordova.getActivity(), 0, "success", false);
	            callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK, jsonObj));
	            e.printStackTrace();
	        }

	        return true;
	    }

	    /**
	     * Opens the system package installer for the APK file at args[0].apkPath; if no file
	     * exists at that path, it answers ERROR at once through openAppERROR.
	     */
	    private boolean installApk(JSONArray args, CallbackContext callbackContext) {
	        try {
                JSONObject obj = new JSONObject(args.getString(0));
                String apkPath = (String) obj.get("apkPath");
                File file = new File(apkPath);

                if (!file.exists()) {
                    openAppERROR(callbackContext);
                } else {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    // FLAG_ACTIVITY_NEW_TASK starts the installer in its own task.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // The file URI together with the standard APK MIME type routes the intent to
                    // the package installer.
                    intent.setDataAndType(Uri.fromFile(new File(apkPath)), "application/vnd.android.package-archive");
                    cordova.getActivity().startActivity(intent);
                    // Success only means the installer was started, not that the installation
                    // finished.
                    openAppOK(callbackContext);
                }
	        } catch (Exception e) {
	        	openAppERROR(callbackContext);
	            e.printStackTrace();
	        }

	        return true;
	    }

		/**
		 * Reports true only when Wi-Fi is enabled, connection info exists and the supplicant state
		 * is COMPLETED, meaning association and authentication are done. Anything else, including
		 * an exception, is sent as OK with false.
		 */
		private boolean isConnectTo(JSONArray args, CallbackContext callbackContext) {
			try {
				WifiManager wm = (WifiManager) cordova.getActivity().getSystemService(Context.WIFI_SERVICE);
				boolean flag = false;

				if(wm.isWifiEnabled() && wm.getConnectionInfo() != null && wm.getConnectionInfo().getSupplicantState() == SupplicantState.COMPLETED) {
					flag = true;
				}
				callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK, SocialJsonUtil.toJSONObject(cordova.getActivity(), 0, "", flag)));
			} catch (Exception e) {
				callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK, SocialJsonUtil.toJSONObject(cordova.getActivity(), 0, "", false)));
			}
			return true;
		}

		/**
		 * Opens WifiAct for result, passing the option object as a JSON string extra, and keeps
		 * the callback so onActivityResult can answer when WifiAct closes; on success nothing is
		 * sent here.
		 */
		private boolean connectTo(JSONArray args,CallbackContext callbackContext){
			try {
				final JSONObject option = new JSONObject(args.getString(0));

				// Registers this plugin as the receiver of activity results; onActivityResult
				// undoes this once it answers.
				cordova.setActivityResultCallback(this);
				CordovaActivity act = (CordovaActivity) cordova.getActivity();
				Intent i = new Intent(cordova.getActivity(), WifiAct.class);
				i.putExtra("option", option.toString());
				act.startActivityForResult(this, i, REQ_CODE_SEARCHLIST);

				// Overwrites any earlier pending callback, so only the latest connectTo gets an
				// answer.
				mCallbackContext = callbackContext;
			} catch (Exception e) {
				e.printStackTrace();
				callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.ERROR, SocialJsonUtil.toJSONObject(cordova.getActivity(), -1, "error", null)));
			}

			return true;
		}
	    
	    /**
	     * Reads the integer args[0].brightness and passes it to the container activity's progress
	     * display, then toggles covers: 1 hides the error cover, and any other value, such as 0 or
	     * 50, shows the loading cover.
	     */
	    private boolean setBrightness(JSONArray args,CallbackContext callbackContext){
	        try {
        	int value=args.getJSONObject(0).getInt( "brightness"); 

                // HomeActivity.containerActivity is a static reference; if it is null, the
                // NullPointerException is caught and reported as an ERROR with the exception
                // message.
                HomeActivity.containerActivity.updateProgress(value);
                
	        if(value==1){
	            HomeActivity.containerActivity.hideErrorCover();
		}else{
                    HomeActivity.containerActivity.showLoadingCover();
		}
    	        callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK,SocialJsonUtil.toJSONObject(cordova.getActivity(), 0, "success", null)));
	        }catch (Exception e){
	            e.printStackTrace();
	            callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.ERROR, SocialJsonUtil.toJSONObject(cordova.getActivity(),-1,e.getMessage(),null)));
	        }
	        
	        return true;
	    }
	    
	    /**
	     * Answers with {"brightness": n} inside the success envelope, where n is read from the
	     * container activity's getStatusBarHeight.
	     */
	    private boolean getBrightness(JSONArray args,CallbackContext callbackContext){
	        try {
        	Integer value=HomeActivity.containerActivity.getStatusBarHeight();
	        JSONObject jso=new  JSONObject();
	        jso.put("brightness", value);   
                callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK,SocialJsonUtil.toJSONObject(cordova.getActivity(), 0, "success", jso)));
	        }catch (Exception e){
	            e.printStackTrace();
	            callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.ERROR, SocialJsonUtil.toJSONObject(cordova.getActivity(), -1, e.getMessage(), null)));
	        }
	        
	        return true;
	    }
	    
	   
	    /**
	     * Sends an asynchronous HTTP POST. args[0].params supplies url, optional data and optional
	     * header, and the result reaches the page later through WeiboRequestRelay, which is given
	     * this plugin and the callback.
	     */
	    private boolean post(JSONArray args,CallbackContext callbackContext){
	        try {
		JSONObject params=args.getJSONObject(0).getJSONObject("params");
	        String url=params.getString("url");
                if(url!=null){
                    url=url.replace(" ", "%20");
                }
        	String mMethod="POST";
                WeiboParameters bundle = new WeiboParameters();
                // data and header are optional. When either is absent or not an object,
                // getJSONObject throws, the error is printed, and that key is left out of the
                // bundle.
                try{
                    bundle.add("params-json", params.getJSONObject("data").toString()); 
                }catch(Exception e){
                    e.printStackTrace();
                }
                try{
                    bundle.add("headers-json", params.getJSONObject("header").toString()); 
                }catch(Exception e){
                    e.printStackTrace();
                }
        	// The body and headers travel as JSON strings in the bundle under fixed keys; the
        	// separate headers map stays empty.
        	bundle.add("content-type", "application/json");
                Map<String, String> headers = new HashMap<String, String>();
                AsyncWeiboRunner.requestAndHeadJson(cordova.getActivity(), url, bundle, headers, mMethod, new WeiboRequestRelay(this,callbackContext));
	        }catch (Exception e){
	            e.printStackTrace();
	            callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.ERROR,SocialJsonUtil.toJSONObject(cordova.getActivity(),-1,e.getMessage(),null)));
	        }
	        
	        return true;
	    }

	    /**
	     * Builds the request the same way as post but with method GET, and WeiboRequestCallback
	     * rather than WeiboRequestRelay receives the response.
	     */
	    private boolean get(JSONArray args, CallbackContext callbackContext) {
	        try {
		JSONObject params=args.getJSONObject(0).getJSONObject("params");
		String url=params.getString("url");
                if(url!=null){
                    url=url.replace(" ", "%20");
                }
		String mMethod="GET";
                WeiboParameters bundle = new WeiboParameters();
                try{
                    bundle.add("params-json", params.getJSONObject("data").toString()); 
                }catch(Exception e){
                    e.printStackTrace();
                }
                try{
                    bundle.add("headers-json", params.getJSONObject("header").toString()); 
                }catch(Exception e){
                    e.printStackTrace();
                }
		bundle.add("content-type", "application/json");
		Map<String, String> headers = new HashMap<String, String>();
		AsyncWeiboRunner.requestAndHeadJson(cordova.getActivity(), url, bundle, headers, mMethod, new WeiboRequestCallback(this,callbackContext));
	        }catch (Exception e){
	            e.printStackTrace();
	            callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.ERROR, SocialJsonUtil.toJSONObject(cordova.getActivity(),-1,e.getMessage(),null)));
	        }
	        
	        return true;
	    }
	/**
	 * Callback of the pending connectTo call; it is set after WifiAct is launched and cleared
	 * after its result is sent.
	 */
	private CallbackContext mCallbackContext ;
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    	// Results with other request codes, or with no pending callback, are only passed on to the
    	// superclass.
    	if(REQ_CODE_SEARCHLIST == requestCode && mCallbackContext != null){
    		((CordovaActivity)cordova.getActivity()).setActivityResultCallback(null);
    		// Both outcomes are sent with status OK. Only the result code tells them apart: 0 for
    		// RESULT_OK, and -1 otherwise, including a cancelled WifiAct.
    		if(resultCode == Activity.RESULT_OK){
    			mCallbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK, SocialJsonUtil.toJSONObject(cordova.getActivity(), 0, "", new JSONObject())));
    		}else{
    			mCallbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK, SocialJsonUtil.toJSONObject(cordova.getActivity(), -1, "", new JSONObject())));
    		}
            // Clearing the field means a repeated result with the same code sends nothing.
            mCallbackContext = null;
    	}
    	super.onActivityResult(requestCode, resultCode, data);
    }
	
    /**
     * Sends the fixed success envelope {"content":{}, "message":"", "result":0}; a null callback
     * sends nothing.
     */
    private void openAppOK(CallbackContext callbackContext){
    	if(callbackContext!=null){
			JSONObject json = new JSONObject();
			try {
				json.put("content", new JSONObject());
				json.put("message", "");
				json.put("result", 0);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK, json));
		}
    }
    
    /**
     * Sends the same envelope with result -1 and status ERROR; a null callback sends nothing.
     */
    private void openAppERROR(CallbackContext callbackContext){
		if(callbackContext!=null){
			JSONObject json = new JSONObject();
			try {
				json.put("content", new JSONObject());
				json.put("message", "");
				json.put("result", -1);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.ERROR, json));
		}
    }
}
