/*
 * Starts signed API calls on background threads and builds the signature headers they send. Each
 * send method hands its arguments to a request thread, and that thread first asks one of the three
 * build methods for headers and then runs the request. Every header set holds the brand client
 * key, the current time in milliseconds and an MD5 of a sign string that AppUtils makes from the
 * key, the client secret, that time, the path after "/KBS/api" and a body. The three builders
 * differ only in how they form that body from the "params-json" entry.
 */
package app.http;

import android.content.Context;

import com.hp.smartmobile.config.ServiceConfig;

import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONObject;

import app.request.RequestParams;

import com.smart.sdk.android.http.net.HttpResponseCallback;

public class ApiRequests {

	/**
	 * Returns at once; the result or the failure reaches callback on the new thread, not on the
	 * caller's thread.
	 */
	public static void sendParams(Context context, String path, RequestParams params, Map<String, String> extraParams, String url, HttpResponseCallback callback) {
		new ParamsRequestThread(params, path, context, url, extraParams, callback).start();
	}	
	
	/**
	 * Works like sendParams, but the headers come from buildEncodedParamsHeaders.
	 */
	public static void sendEncodedParams(Context context, String path, RequestParams params, Map<String, String> extraParams, String url, HttpResponseCallback callback) {
		new EncodedParamsRequestThread(params, path, context, url, extraParams, callback).start();
	}
	
	/**
	 * Works like sendParams, but the headers come from buildJsonHeaders.
	 */
	public static void sendJsonParams(Context context, String path, RequestParams params, Map<String, String> extraParams, String url, HttpResponseCallback callback) {
		new JsonRequestThread(params, path, context, url, extraParams, callback).start();
	}

	// Signature headers: client key, timestamp and the MD5 of the sign string built from the key-sorted parameters.
	public static Map<String, String> buildParamsHeaders(RequestParams params, String path) {
		// Exceptions are only printed, so the map can come back empty or without kbsv, and the
		// request threads still send it.
		Map<String, String> headers = new HashMap<String, String>();
		
		try {
			String orgParams = params.get("params-json");
			String kbs = "";
			
			// Without a "params-json" entry the signed body is empty, but all three headers are
			// still built.
			if(null != orgParams)
			{
				JSONObject jsonObject = new JSONObject(orgParams);
				Iterator<String> ite = jsonObject.keys();
				
				// TreeMap sorts keys in natural String order, so the sign string doesn't depend on
				// JSON key order; e.g. {"b":"2","a":"1"} becomes "a=1&b=2".
				Map<String, String> map = new TreeMap<String, String>();  
				while(ite.hasNext())  
				{  
					String key = ite.next();
					String value = jsonObject.getString(key);
					map.put(key, value);
				}  
				
				Iterator<String> mapIte = map.keySet().iterator();
				while(mapIte.hasNext())
				{
					try
					{
						String key = mapIte.next();
						String value = map.get(key);
						// The first pair gets no leading "&". Values are joined raw, not
						// URL-encoded.
						kbs = kbs.equals("") ? key + "=" + value : kbs + "&" + key + "=" + value;	
					}
					catch(Exception e)
					{
						e.printStackTrace();
					}
				}
			}
			
			// kbcts and the sign string share this one reading of the clock, so the two always
			// carry the same time.
			long timestamp = (new Date()).getTime();
			headers.put("kbck", ServiceConfig.getBrandClientKey());
			headers.put("kbcts", timestamp + "");
			// Uses the sign string without the empty field that buildJsonHeaders signs.
			headers.put("kbsv", AppUtils.md5(AppUtils.buildSignStringNoTab(timestamp, AppUtils.extractKbsPath(path), kbs)));
		}catch(Exception e) { e.printStackTrace(); }
				
		return headers;
	}
	
	// Same as buildParamsHeaders, but plus signs in the values are signed as spaces.
	public static Map<String, String> buildEncodedParamsHeaders(RequestParams params, String path) {
		Map<String, String> headers = new HashMap<String, String>();
		
		try {
			String orgParams = params.get("params-json");
			String kbs = "";
			
			if(null != orgParams)
			{
				JSONObject jsonObject = new JSONObject(orgParams);
				Iterator<String> ite = jsonObject.keys();
				
				Map<String, String> map = new TreeMap<String, String>();  
				while(ite.hasNext())  
				{  
					String key = ite.next();
					String value = jsonObject.getString(key);
					map.put(key, value);
				}  
				
				Iterator<String> mapIte = map.keySet().iterator();
				while(mapIte.hasNext())
				{
					try
					{
						String key = mapIte.next();
						String value = map.get(key);
						// For example, a value "a+b" is signed as "a b", while the params-json
						// text that is sent is left as it was.
						value = value.replace("+", " ");
						kbs = kbs.equals("") ? key + "=" + value : kbs + "&" + key + "=" + value;	
					}
					catch(Exception e)
					{
						e.printStackTrace();
					}
				}
			}
			
			long timestamp = (new Date()).getTime();
			headers.put("kbck", ServiceConfig.getBrandClientKey());
			headers.put("kbcts", timestamp + "");
			headers.put("kbsv", AppUtils.md5(AppUtils.buildSignStringNoTab(timestamp, AppUtils.extractKbsPath(path), kbs)));
		}catch(Exception e) { e.printStackTrace(); }
				
		return headers;
	}

	// Signs the whole JSON body instead of the sorted key/value pairs.
	public static Map<String, String> buildJsonHeaders(RequestParams params, String path) {
		Map<String, String> headers = new HashMap<String, String>();
		
		try {
			String orgParams = params.get("params-json");
			// The parse runs before any header is put, so a missing or malformed "params-json"
			// leaves the map empty.
			JSONObject jsonObject = new JSONObject(orgParams);
			long timestamp = (new Date()).getTime();
			
			headers.put("kbck", ServiceConfig.getBrandClientKey());
			headers.put("kbcts", timestamp + "");
			// The signed body is the re-serialized jsonObject, not the raw params-json text.
			headers.put("kbsv", AppUtils.md5(AppUtils.buildSignString(timestamp, AppUtils.extractKbsPath(path), jsonObject.toString())));
		}catch(Exception e) { e.printStackTrace(); }
				
		return headers;
	}

}
