/*
 * Serves Cordova geolocation actions. getLocation asks LocationHelper for a fix and passes it a
 * GeoLocationCallback holding this broker. addWatch and clearWatch hand timer ids to a GPS
 * listener or a network listener. The LocationManager and both listeners are built lazily in
 * execute and torn down in onDestroy, which also stops LocationHelper. The listeners report back
 * through win and fail, and win formats each fix with returnLocationJSON.
 */
package com.bellelor.brandphhs.cordova.plugin;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.util.Log;

import app.client.LocationHelper;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.PluginResult;
import org.apache.cordova.core.CordovaLocationListener;
import org.apache.cordova.core.GPSListener;
import org.apache.cordova.core.GeoBroker;
import org.apache.cordova.core.NetworkListener;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class YumGeoBroker extends GeoBroker{


	
	/**
	 * Holds the callback of the latest getLocation call only, so a second call made before a fix
	 * arrives replaces the first.
	 */
	CallbackContext icallbackContext;
	private LocationManager locationManager;
	private NetworkListener networkListener;
	private GPSListener gpsListener;
	Handler aMapLocationHandler = new LocationHandler(this);
	@Override
	public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
		// Listeners are created on the first call of any action, and again after they are released,
		// and are shared by all later watches.
		if (this.locationManager == null || this.networkListener == null || this.gpsListener == null) {
            this.locationManager = (LocationManager) cordova.getActivity().getSystemService(Context.LOCATION_SERVICE);
            this.networkListener = new NetworkListener(this.locationManager, this);
            this.gpsListener = new GPSListener(this.locationManager, this);
        }
		if(action.equals("getLocation")){
			Log.i("applog", "bbbbbbbb");
			icallbackContext = callbackContext;
			aMapLocation();
		}else if (action.equals("addWatch")) {
            // addWatch expects args of the form [timerId, enableHighAccuracy]; true routes the
            // watch to the GPS listener and false routes it to the network listener.
            String timerId = args.getString(0);
            boolean enableHighAccuracy = args.getBoolean(1);
            addWatch(timerId, callbackContext, enableHighAccuracy);
        }
		else if (action.equals("clearWatch")) {
            String timerId = args.getString(0);
            clearWatch(timerId);
        }
        else {
            // Unsupported action
            return false;
        }

		return true;
	}
	/**
	 * The id is cleared on both listeners because the caller does not say which listener took the
	 * watch in addWatch.
	 */
	private void clearWatch(String timerId) {
        this.gpsListener.clearWatch(timerId);
        this.networkListener.clearWatch(timerId);
    }
	private void getCurrentLocation(CallbackContext callbackContext, boolean enableHighAccuracy, int timeout) {
        if (enableHighAccuracy){
        	this.gpsListener.addCallback(callbackContext, timeout);
        }
        else {
            this.networkListener.addCallback(callbackContext, timeout);
        }
    }
	private void addWatch(String timerId, CallbackContext callbackContext, boolean enableHighAccuracy) {
		if (enableHighAccuracy){
			this.gpsListener.addWatch(timerId, callbackContext);
		}
        else {
            this.networkListener.addWatch(timerId, callbackContext);
        }
    }
	@Override
    public void onDestroy()
    {
        if (this.networkListener != null) {
            this.networkListener.destroy();
            // Nulling the listeners after destroy lets the next execute call rebuild them.
            // LocationHelper is stopped as well, because its request is separate from the two
            // listeners.
            this.networkListener = null;
        }
        if (this.gpsListener != null) {
            this.gpsListener.destroy();
            this.gpsListener = null;
        }
        LocationHelper.getInstance().stopLocation();
    }
	@Override
	public void onReset() {
		onDestroy();
        LocationHelper.getInstance().stopLocation();
    }
    public JSONObject failLocationJSON() {
        JSONObject r = new JSONObject();
        try {
			r.put("code", "");
			r.put("message", "fail");
		} catch (JSONException e) {
			e.printStackTrace();
		}
        return r;
    }

    @Override
    public JSONObject returnLocationJSON(Location loc) {
        JSONObject o = new JSONObject();

        try {
        	// Heading is the bearing only when the fix has both a bearing and a speed, and null
        	// otherwise. With org.json, put with a null value leaves the key out, so altitude and
        	// heading are absent from the output rather than null.
        	Float f_heading = null;
            o.put("latitude", loc.getLatitude());
            o.put("longitude", loc.getLongitude());
            o.put("altitude", (loc.hasAltitude() ? loc.getAltitude() : null));
            o.put("accuracy", loc.getAccuracy());
            o.put("heading", (loc.hasBearing() ? (loc.hasSpeed() ? loc.getBearing() : null) : f_heading));
            o.put("velocity", loc.getSpeed());
            o.put("timestamp", loc.getTime());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return o;
    }
	/**
	 * Builds the same shape from bare coordinates. Accuracy and velocity are 0.0, altitude and
	 * heading are left out, and the timestamp is the current time rather than the time of the fix.
	 */
	public JSONObject returnLocationJSON(double latitude,double longitude) {
        JSONObject o = new JSONObject();

        try {
            o.put("latitude", latitude);
            o.put("longitude", longitude);
            o.put("altitude", null);
            o.put("accuracy", 0.0);
            o.put("heading", null);
            o.put("velocity", 0.0);
            o.put("timestamp", System.currentTimeMillis());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return o;
    }
	@Override
    public void win(Location loc, CallbackContext callbackContext, boolean keepCallback) {
        PluginResult result = new PluginResult(PluginResult.Status.OK, this.returnLocationJSON(loc));
        // With keepCallback true the JavaScript callback stays open, so a watch can receive
        // further fixes; with false the callback ends after this one.
        result.setKeepCallback(keepCallback);
        callbackContext.sendPluginResult(result);
    }
	@Override
    public void fail(int code, String message, CallbackContext callbackContext, boolean keepCallback) {
        // Errors go out with Status.ERROR as {code, message}. The string fallback is used only if
        // building the JSON object throws.
        JSONObject obj = new JSONObject();
        String backup = null;
        try {
            obj.put("code", code);
            obj.put("message", message);
        } catch (JSONException e) {
            obj = null;
            backup = "{'code':" + code + ",'message':'" + message.replaceAll("'", "\'") + "'}";
        }
        PluginResult result;
        if (obj != null) {
            result = new PluginResult(PluginResult.Status.ERROR, obj);
        } else {
            result = new PluginResult(PluginResult.Status.ERROR, backup);
        }

        result.setKeepCallback(keepCallback);
        callbackContext.sendPluginResult(result);
    }
	@Override
    public boolean isGlobalListener(CordovaLocationListener listener)
    {
        // True only while both listeners exist and the given listener is one of them.
        return (this.gpsListener != null && this.networkListener != null) && (this.gpsListener.equals(listener) || this.networkListener.equals(listener));
    }
	 
    /**
     * Starts an asynchronous fix. The GeoLocationCallback gets this broker, which gives it access
     * to icallbackContext and to the JSON helpers.
     */
    public void aMapLocation(){
		LocationHelper locHelper= LocationHelper.getInstance();
		 locHelper.startLocation(cordova.getActivity(), new GeoLocationCallback(this));
	} 
}
